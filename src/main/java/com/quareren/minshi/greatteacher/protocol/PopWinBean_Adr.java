/*
 * Read-only address pop-up entry holding the address text and its city info string.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 地址弹窗项
 */
public class PopWinBean_Adr {

	private String address;			//地址
	private String locationCityInfo;	//所在城市

	public String getAddress() {
		return address;
	}

	public String getLocationCityInfo() {
		return locationCityInfo;
	}
}
