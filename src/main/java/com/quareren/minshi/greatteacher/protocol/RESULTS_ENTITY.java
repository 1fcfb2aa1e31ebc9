/*
 * Read-only teaching achievement with title and text, and the start year and month kept as
 * separate strings.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 教学成果
 */
public class RESULTS_ENTITY {

	private String title;			//标题
	private String start_year;	//年
	private String start_month;	//月
	private String intro;			//内容

	public String getTitle() {
		return title;
	}

	public String getStart_year() {
		return start_year;
	}

	public String getStart_month() {
		return start_month;
	}

	public String getIntro() {
		return intro;
	}
}
