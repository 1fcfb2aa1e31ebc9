/*
 * Read-only card number and amount for one withdrawal record, both kept as strings.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 钱包提款记录
 */
public class A_WALLET_RECORD_ENTITY {

	private String cardnum;	//卡号
	private String money;		//金额

	public String getCardnum() {
		return cardnum;
	}

	public String getMoney() {
		return money;
	}
}
