/*
 * Read-only system message text and its time, the time kept as a string.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 系统消息
 */
public class C_MESSAGE_ENTITY {

	private String info;		//内容
	private String add_time;	//时间

	public String getInfo() {
		return info;
	}

	public String getAdd_time() {
		return add_time;
	}
}
