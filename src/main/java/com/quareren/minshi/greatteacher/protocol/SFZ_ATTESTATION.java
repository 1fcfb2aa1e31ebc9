/*
 * Read-only verification bundle. It holds ID-card details as SFZ_ATTESTATION_ENTITY, three
 * certificate parts that share the one-image SPE_ATTESTATION type, and an int status for each of
 * the four. The statuses read as 0 when missing. A missing part leaves its object null, so check
 * it before reading its image.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 认证信息
 */
public class SFZ_ATTESTATION {

	private SFZ_ATTESTATION_ENTITY sfz;	//身份证
	private SPE_ATTESTATION edu;			//学历
	private SPE_ATTESTATION spe;			//专业
	private SPE_ATTESTATION tea;			//教师
	private int sfz_passed;				//身份证认证状态
	private int edu_passed;				//学历认证状态
	private int spe_passed;				//专业认证状态
	private int tea_passed;				//教师认证状态

	public SFZ_ATTESTATION_ENTITY getSfz() {
		return sfz;
	}

	public SPE_ATTESTATION getEdu() {
		return edu;
	}

	public SPE_ATTESTATION getSpe() {
		return spe;
	}

	public SPE_ATTESTATION getTea() {
		return tea;
	}

	public int getSfz_passed() {
		return sfz_passed;
	}

	public int getEdu_passed() {
		return edu_passed;
	}

	public int getSpe_passed() {
		return spe_passed;
	}

	public int getTea_passed() {
		return tea_passed;
	}
}
