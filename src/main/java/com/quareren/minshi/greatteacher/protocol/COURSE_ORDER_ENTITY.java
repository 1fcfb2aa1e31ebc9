/*
 * Read-only order row. The ids, course type and online flag are ints, while the amount and the
 * registration count are strings. order_amount therefore needs parsing before any sum. Missing
 * ints read as 0 and missing strings as null.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 课程订单
 */
public class COURSE_ORDER_ENTITY {

	private int id;				//订单ID
	private int course_id;			//课程ID
	private int c_type;			//课程类型
	private int online;			//是否线上
	private String title;			//课程名称
	private String img;			//封面图
	private String address;		//地址
	private String data_title;		//上课时间说明
	private String order_amount;	//订单金额
	private String reg_count;		//报名人数

	public int getId() {
		return id;
	}

	public int getCourse_id() {
		return course_id;
	}

	public int getC_type() {
		return c_type;
	}

	public int getOnline() {
		return online;
	}

	public String getTitle() {
		return title;
	}

	public String getImg() {
		return img;
	}

	public String getAddress() {
		return address;
	}

	public String getData_title() {
		return data_title;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getReg_count() {
		return reg_count;
	}
}
