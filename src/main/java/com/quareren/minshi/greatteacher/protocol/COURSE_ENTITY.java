/*
 * Read-only course record with no setters. It holds scalar settings, text fields, and a nested
 * datas list of COURSE_DATAS_ENTITY entries. Numeric types are mixed: the current price is a
 * String while market_price and chaban_price are doubles. Comparing or combining prices therefore
 * needs a parse first. The many int flags and counts read as 0 when a value is missing, which
 * cannot be told apart from an explicit 0.
 */
package com.quareren.minshi.greatteacher.protocol;

import java.util.List;

/**
 * 课程
 */
public class COURSE_ENTITY {

	private int id;							//课程ID
	private String title;						//课程名称
	private int c_type;						//课程类型
	private int cate_id;						//科目ID
	private String cate_name;					//科目名称
	private String data_title;					//上课时间说明
	private String address;					//上课地址
	private String address_id;					//地址ID
	private String img;						//封面图
	private String info;						//课程内容
	private String intro;						//课程简介
	private String student_desc;				//适合人群
	private String target;						//教学目标
	/**
	 * Text, unlike the double market_price below; parse it before any arithmetic or comparison.
	 */
	private String price;						//现价
	private double market_price;				//原价
	/**
	 * A String, while students and min_student are ints, so comparing enrolment with capacity
	 * needs a parse.
	 */
	private String reg_count;					//报名人数
	private int students;						//最多人数
	private int min_student;					//最少开班人数
	private int status;						//状态
	private int online;						//是否线上
	private int commission;					//佣金规则
	private int allowtel;						//允许电话联系
	private int class_rule;					//开班规则
	private int chaban_flag;					//允许插班
	private int chaban_length;					//插班课时
	private double chaban_price;				//插班价格
	private int tuiban_flag;					//允许退班
	private int tuiban_length;					//退班课时
	/**
	 * Null when the value is missing rather than an empty list, so check it before iterating.
	 */
	private List<COURSE_DATAS_ENTITY> datas;	//上课时间/价格

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getC_type() {
		return c_type;
	}

	public int getCate_id() {
		return cate_id;
	}

	public String getCate_name() {
		return cate_name;
	}

	public String getData_title() {
		return data_title;
	}

	public String getAddress() {
		return address;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getImg() {
		return img;
	}

	public String getInfo() {
		return info;
	}

	public String getIntro() {
		return intro;
	}

	public String getStudent_desc() {
		return student_desc;
	}

	public String getTarget() {
		return target;
	}

	public String getPrice() {
		return price;
	}

	public double getMarket_price() {
		return market_price;
	}

	public String getReg_count() {
		return reg_count;
	}

	public int getStudents() {
		return students;
	}

	public int getMin_student() {
		return min_student;
	}

	public int getStatus() {
		return status;
	}

	public int getOnline() {
		return online;
	}

	public int getCommission() {
		return commission;
	}

	public int getAllowtel() {
		return allowtel;
	}

	public int getClass_rule() {
		return class_rule;
	}

	public int getChaban_flag() {
		return chaban_flag;
	}

	public int getChaban_length() {
		return chaban_length;
	}

	public double getChaban_price() {
		return chaban_price;
	}

	public int getTuiban_flag() {
		return tuiban_flag;
	}

	public int getTuiban_length() {
		return tuiban_length;
	}

	public List<COURSE_DATAS_ENTITY> getDatas() {
		return datas;
	}
}
