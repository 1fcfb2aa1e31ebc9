/*
 * Read-only single review holding the author's avatar, nickname, phone, the text and the time, all
 * kept as strings as received.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 评价
 */
public class COMMENT_ENTITY {

	private String avatar;		//头像
	private String nickname;	//昵称
	private String tel;		//手机号
	private String info;		//内容
	private String addtime;	//时间

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTel() {
		return tel;
	}

	public String getInfo() {
		return info;
	}

	public String getAddtime() {
		return addtime;
	}
}
