package com.quareren.minshi.greatteacher.protocol;

/**
 * 登录返回的用户信息（user_login_get / user_register_set 的 result）
 */
public class MINSHI_LOGIN {

	/**
	 * Only id is read; other keys in the result are ignored by parsing.
	 */
	private int id;	//用户ID

	public int getId() {
		return id;
	}
}
