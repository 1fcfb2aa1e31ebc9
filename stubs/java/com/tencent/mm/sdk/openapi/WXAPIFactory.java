/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no public registry serves under this
 * package. Its IWXAPI reads WeChat's answer from the launching intent: the int extra
 * "errCode" becomes BaseResp.errCode and goes to handler.onResp; an intent
 * without it carries nothing and handleIntent returns false.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String EXTRA_ERRCODE = "errCode";

	/**
	 * Ignores appId and checkSignature, which the WeChat SDK uses.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
