/*
 * One day of a timetable. date_time and the list of that day's lessons have no setters, so they
 * can be filled only reflectively. week and datestr have setters so that client code can fill them
 * in.
 */
package com.quareren.minshi.greatteacher.protocol;

import java.util.List;

/**
 * 课表中的一天：date_time 与 date_key 来自 tea_course_kb_list_get，week 与 datestr 由客户端填写。
 */
public class B_COURSE_DETAILS_DATES_LIST {

	private String date_time;	//日期 yyyy-MM-dd
	private String week;		//星期X
	private String datestr;		//MM/dd
	/**
	 * Callers must null-check this list before iterating it.
	 */
	private List<B_COURSE_DETAILS_DATES_ENTITY> date_key;	//当天的课，无课时为null

	public String getDate_time() {
		return date_time;
	}

	public void setDate_time(String date_time) {
		this.date_time = date_time;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDatestr() {
		return datestr;
	}

	public void setDatestr(String datestr) {
		this.datestr = datestr;
	}

	public List<B_COURSE_DETAILS_DATES_ENTITY> getDate_key() {
		return date_key;
	}
}
