/*
 * Sends two posts at once through one HttpModeBase and checks that each reply reaches the handler
 * under the message id it was sent with. The handler runs on the main looper and stores each reply
 * string by msg.what. The test then waits until both replies have arrived and inspects them.
 */
package com.quareren.minshi.greatteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.quareren.minshi.greatteacher.activity.MinShi_LoginActivity;
import com.quareren.minshi.greatteacher.app.ApiInterface;
import com.quareren.minshi.greatteacher.net.HttpModeBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The network layer that every screen's calls go through. */
public class NetTest extends AppTestBase {

	@Test
	public void twoCallsInFlightOnOneScreenEachReplyCarriesItsOwnId() throws Exception {
		server.addUser("13800003333", "abc123");
		Map<Integer, String> replies = new HashMap<Integer, String>();
		// Replies are keyed by msg.what, so two replies with the same id would overwrite each
		// other; the distinct ids 2 and 49 are what let the map reach size 2.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> {
			replies.put(msg.what, (String) msg.obj);
			return true;
		});
		HttpModeBase http = new HttpModeBase(handler, Robolectric.buildActivity(MinShi_LoginActivity.class).setup().get());
		http.doPost(2, ApiInterface.URL, ApiInterface.user_login_get("13800003333", "abc123", 3, ""));
		http.doPost(49, ApiInterface.URL, ApiInterface.sms_code_get("13800003333", 2, 3));
		assertTrue(idleUntil(() -> replies.size() == 2));
		// Each reply is JSON whose "result" field is itself JSON text, so it is parsed twice; the
		// login reply echoes the tel and the SMS reply carries sms_code.
		assertEquals("13800003333", new JSONObject(new JSONObject(replies.get(2)).getString("result")).getString("tel"));
		assertTrue(new JSONObject(new JSONObject(replies.get(49)).getString("result")).has("sms_code"));
	}
}
