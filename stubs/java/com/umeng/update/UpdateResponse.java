/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no public registry serves.
 * The reply of an update check, as activity/E_Mine_Setting reads it.
 */
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
