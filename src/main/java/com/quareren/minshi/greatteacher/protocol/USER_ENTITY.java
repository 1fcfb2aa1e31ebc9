/*
 * Read-only teacher profile with no setters. Most fields are strings, including numeric values
 * such as score, counts, balance and points, and only two fields are ints. It also holds a photo
 * list and three nested lists of addresses, experience and results. Missing strings and lists stay
 * null and missing ints read as 0. Callers must null-check lists before iterating and parse
 * numeric strings before doing math.
 */
package com.quareren.minshi.greatteacher.protocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师个人信息（teacher_detail_get 的 result）
 */
public class USER_ENTITY {

	private String avatar;						//头像
	private String nickname;						//昵称
	private String tel;							//手机号
	private String realname;						//真实姓名
	private String gender;						//性别
	private String birthday;						//生日
	private String company;						//单位
	private String domain;						//擅长领域
	private String intro;						//简介
	private String professional;					//职称
	private String school;						//毕业学校
	private String tags;							//标签
	private String areaName;						//所在地区
	private String areaid;						//地区ID
	private String schoolageid;					//教龄
	/**
	 * A string even though it is a score, so it needs parsing before any comparison.
	 */
	private String score;						//评分
	private String keshi_num;					//课时数
	/**
	 * eduid and sfid are ints, unlike areaid and schoolageid, which are strings.
	 */
	private int eduid;							//学历
	private int sfid;							//身份
	private String course_cnt;					//课程数
	private String student_count;				//学生数
	private String money;						//余额
	private String xuefen;						//积分
	/**
	 * Declared as the concrete ArrayList type, so the getter hands back that type directly.
	 */
	private ArrayList<String> imglist;			//相册
	/**
	 * Each of these lists is null, not empty, when the value is missing.
	 */
	private List<E_USER_ADDRESS> address;		//地址
	private List<EXPERIENC_ENTITY> experience;	//教学经历
	private List<RESULTS_ENTITY> results;		//教学成果

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTel() {
		return tel;
	}

	public String getRealname() {
		return realname;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCompany() {
		return company;
	}

	public String getDomain() {
		return domain;
	}

	public String getIntro() {
		return intro;
	}

	public String getProfessional() {
		return professional;
	}

	public String getSchool() {
		return school;
	}

	public String getTags() {
		return tags;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getAreaid() {
		return areaid;
	}

	public String getSchoolageid() {
		return schoolageid;
	}

	public String getScore() {
		return score;
	}

	public String getKeshi_num() {
		return keshi_num;
	}

	public int getEduid() {
		return eduid;
	}

	public int getSfid() {
		return sfid;
	}

	public String getCourse_cnt() {
		return course_cnt;
	}

	public String getStudent_count() {
		return student_count;
	}

	public String getMoney() {
		return money;
	}

	public String getXuefen() {
		return xuefen;
	}

	public ArrayList<String> getImglist() {
		return imglist;
	}

	public List<E_USER_ADDRESS> getAddress() {
		return address;
	}

	public List<EXPERIENC_ENTITY> getExperience() {
		return experience;
	}

	public List<RESULTS_ENTITY> getResults() {
		return results;
	}
}
