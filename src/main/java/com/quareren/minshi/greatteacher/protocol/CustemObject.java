/*
 * Pairs an integer id with a string, starting at 0 and the empty string rather than null.
 */
package com.quareren.minshi.greatteacher.protocol;

public   class CustemObject{
	public int  d_ID=0;
	public String data="";
	public int getD_ID() {
		return d_ID;
	}
	public void setD_ID(int d_ID) {
		this.d_ID = d_ID;
	}
	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}
	
	

}
