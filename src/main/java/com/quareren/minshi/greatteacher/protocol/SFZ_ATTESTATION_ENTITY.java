/*
 * Read-only ID-card verification with name, card number and an image string for each side.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 身份证认证
 */
public class SFZ_ATTESTATION_ENTITY {

	private String name;	//姓名
	private String card;	//身份证号
	private String img1;	//正面照
	private String img2;	//背面照

	public String getName() {
		return name;
	}

	public String getCard() {
		return card;
	}

	public String getImg1() {
		return img1;
	}

	public String getImg2() {
		return img2;
	}
}
