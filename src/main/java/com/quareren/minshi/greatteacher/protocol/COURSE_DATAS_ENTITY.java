/*
 * Read-only entry in a course's datas list. type is an int that no shown code interprets.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 课程的时间段或价格项
 */
public class COURSE_DATAS_ENTITY {

	/**
	 * A missing id reads as 0.
	 */
	private int aid;				//ID
	private int type;			//类型
	/**
	 * Boxed Double, so it is null rather than 0 when the value is missing; unboxing it unchecked
	 * throws NullPointerException.
	 */
	private Double price;		//价格
	private String info;			//说明
	private String datetime;		//日期
	private String start_date;	//开始日期
	private String end_date;		//结束日期
	private String start_time;	//开始时间
	private String end_time;		//结束时间

	public int getAid() {
		return aid;
	}

	public int getType() {
		return type;
	}

	public Double getPrice() {
		return price;
	}

	public String getInfo() {
		return info;
	}

	public String getDatetime() {
		return datetime;
	}

	public String getStart_date() {
		return start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
