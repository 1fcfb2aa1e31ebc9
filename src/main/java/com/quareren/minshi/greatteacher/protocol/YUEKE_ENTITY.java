/*
 * Read-only lesson booking with booking id, student uid, avatar, course title, start time and
 * number of lessons. The start time and the lesson count are strings, so they need parsing before
 * use as a time or a number.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 约课
 */
public class YUEKE_ENTITY {

	private int id;				//ID
	private int uid;				//学生ID
	private String avatar;		//头像
	private String title;		//课程名称
	private String start_time;	//时间
	private String num;			//课时

	public int getId() {
		return id;
	}

	public int getUid() {
		return uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTitle() {
		return title;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getNum() {
		return num;
	}
}
