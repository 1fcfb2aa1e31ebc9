/*
 * Stand-in for the Umeng update SDK (com.umeng.update), which no public registry serves.
 * Written from its only caller (activity/E_Mine_Setting).
 */
package com.umeng.update;

public interface UmengUpdateListener {
	/** statusCode: 0 = a newer version (updateResponse set), 1 = none. */
	void onUpdateReturned(int statusCode, UpdateResponse updateResponse);
}
