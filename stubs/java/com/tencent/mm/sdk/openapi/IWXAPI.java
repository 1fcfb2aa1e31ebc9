/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no public registry serves under this
 * package: the API object wxapi/WXEntryActivity gets from WXAPIFactory.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Only handleIntent is here; the WeChat SDK's IWXAPI also has registerApp and sendReq.
 */
public interface IWXAPI {
	/** Hands the result WeChat sent in the intent to the handler; false if the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
