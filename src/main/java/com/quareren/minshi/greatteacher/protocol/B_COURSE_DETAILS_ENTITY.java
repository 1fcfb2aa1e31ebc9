/*
 * Read-only course detail. Every field is a string with no setter, so price arrives as text and
 * needs parsing before any arithmetic.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 课程详情（course_detail_get 返回的 result）。
 */
public class B_COURSE_DETAILS_ENTITY {

	private String title;			//课程名称
	private String price;			//价格
	private String realname;		//老师姓名
	private String student_desc;	//适合对象
	private String intro;			//课程简介

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getRealname() {
		return realname;
	}

	public String getStudent_desc() {
		return student_desc;
	}

	public String getIntro() {
		return intro;
	}
}
