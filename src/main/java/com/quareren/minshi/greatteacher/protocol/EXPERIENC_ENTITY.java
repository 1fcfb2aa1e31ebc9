/*
 * Read-only teaching-experience entry. Start and end years and months are separate strings, so
 * ordering or formatting a range means combining and parsing them.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 教学经历
 */
public class EXPERIENC_ENTITY {

	private String start_year;	//开始年
	private String start_month;	//开始月
	private String end_year;		//结束年
	private String end_month;		//结束月
	private String intro;			//内容

	public String getStart_year() {
		return start_year;
	}

	public String getStart_month() {
		return start_month;
	}

	public String getEnd_year() {
		return end_year;
	}

	public String getEnd_month() {
		return end_month;
	}

	public String getIntro() {
		return intro;
	}
}
