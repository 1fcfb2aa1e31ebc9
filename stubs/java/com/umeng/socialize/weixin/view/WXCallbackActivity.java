/*
 * Stand-in for the Umeng social SDK's WeChat callback screen (com.umeng.socialize.weixin.view),
 * which no public registry serves in this form: the plain Activity that wxapi/WXEntryActivity
 * extends; the subclass does all the handling itself.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
