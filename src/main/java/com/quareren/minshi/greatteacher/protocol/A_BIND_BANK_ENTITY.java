/*
 * Read-only holder for one bound bank card. Its private fields have no setters or constructor, so
 * outside code can fill them only by reflection, as Gson does.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 绑定的银行卡
 */
public class A_BIND_BANK_ENTITY {

	private int id;			//ID
	private String bankname;	//银行
	private String cardnum;	//卡号
	private String realname;	//持卡人

	public int getId() {
		return id;
	}

	public String getBankname() {
		return bankname;
	}

	public String getCardnum() {
		return cardnum;
	}

	public String getRealname() {
		return realname;
	}
}
