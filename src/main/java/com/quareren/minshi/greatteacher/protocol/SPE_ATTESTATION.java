/*
 * Read-only certificate holder with a single image string.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 证书认证
 */
public class SPE_ATTESTATION {

	private String img;	//证书图片

	public String getImg() {
		return img;
	}
}
