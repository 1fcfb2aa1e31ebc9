/*
 * Read-only rating summary. The four scores are floats that read as 0 when the value is missing.
 * The three comment counts are strings that stay null when missing, so they need a null check and
 * parsing before use as numbers.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 评价汇总
 */
public class COMMENTBEAN_HEAD_ENTITY {

	private float score;			//总评分
	private float score1;			//评分1
	private float score2;			//评分2
	private float score3;			//评分3
	private String good_comm;		//好评数
	private String middle_comm;	//中评数
	private String bad_comm;		//差评数

	public float getScore() {
		return score;
	}

	public float getScore1() {
		return score1;
	}

	public float getScore2() {
		return score2;
	}

	public float getScore3() {
		return score3;
	}

	public String getGood_comm() {
		return good_comm;
	}

	public String getMiddle_comm() {
		return middle_comm;
	}

	public String getBad_comm() {
		return bad_comm;
	}
}
