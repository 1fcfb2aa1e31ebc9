/*
 * Receives WeChat SDK callbacks for this app. onCreate creates the IWXAPI and hands it the
 * launching intent, which it dispatches to onReq or onResp. onResp shows the outcome as a toast
 * and then closes the activity.
 */
package com.quareren.minshi.greatteacher.wxapi;

import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.quareren.minshi.greatteacher.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler{
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		
		// Delivers the intent's request or response to this activity's handler methods.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {	
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		
		// Maps the result code to a message resource. Any code other than success, cancel or
		// denial gets the unknown message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Finishes once the result is shown, so the activity lasts for a single callback.
		finish();
	}
}
