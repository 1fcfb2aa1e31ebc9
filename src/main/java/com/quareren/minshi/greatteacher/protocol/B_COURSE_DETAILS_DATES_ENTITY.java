package com.quareren.minshi.greatteacher.protocol;

/**
 * 课表中某一天的一节课（tea_course_kb_list_get 返回的 date_key 元素）。
 */
public class B_COURSE_DETAILS_DATES_ENTITY {

	/**
	 * Times are "HH:mm" text. Comparing them as strings works only while zero-padded, e.g. "09:00"
	 * < "10:00".
	 */
	private String start_time;	//开始时间 HH:mm
	private String end_time;	//结束时间 HH:mm
	private String info;		//课程内容

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getInfo() {
		return info;
	}
}
