/*
 * Read-only commission rule with an integer rate and its description text.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 佣金规则
 */
public class COURSECOMMISSIONENTITY {

	private int rate;		//比例
	private String text;	//说明

	public int getRate() {
		return rate;
	}

	public String getText() {
		return text;
	}
}
