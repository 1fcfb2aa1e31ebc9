/*
 * Read-only class address with region names, coordinates and a default flag, none of which can be
 * set from code.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 上课地址
 */
public class E_USER_ADDRESS {

	private int id;			//地址ID
	private String address;	//详细地址
	private String province;	//省
	private String city;		//市
	private String district;	//区
	/**
	 * Latitude and longitude read as 0.0 when missing, which is a real coordinate and not a sign
	 * that the value is absent.
	 */
	private double lat;		//纬度
	private double lng;		//经度
	/**
	 * An int rather than a boolean, so a missing value reads as 0.
	 */
	private int isdefault;		//是否默认

	public int getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public int getIsdefault() {
		return isdefault;
	}
}
