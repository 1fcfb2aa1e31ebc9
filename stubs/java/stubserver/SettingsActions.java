package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in backend's actions of this area (see StubServer): the settings screens' SMS-notice
 * switches, hide mode, feedback and likes, kept on the user's record (keys "notice", "ycName",
 * "ycAvatar", "feedback", "likes").
 */
class SettingsActions {
	/** The 14 notice switches, as app_notice_set sends them and CUSTOM_SMS_ENTITY reads them. */
	static final String[] NOTICES = { "newDzf", "newYzf", "orderCancel", "YdystdFqYk", "YdystdQrYk", "YdyKcqx",
			"YdyKcqyttz", "YdyKcqyxxtz", "BKnewDzf", "BknewYzf", "BkorderCancel", "Bkmb", "Lxtz", "Zjdz" };

	static void register(final StubServer server) {
		server.on("app_notice_get", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			return user == null ? StubServer.fail("用户不存在") : StubServer.ok(notices(user));
		});
		// Only the switches sent are changed (the app leaves out those not touched).
		server.on("app_notice_set", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			JSONObject notice = notices(user);
			for (String key : NOTICES) {
				if (req.vars.has(key)) {
					notice.put(key, req.vars.getInt(key) == 0 ? 0 : 1);
				}
			}
			return StubServer.ok("");
		});
		// Each call carries the whole state: a flag left out is off (the app leaves out 0).
		server.on("hide_mode_set", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			user.put("ycName", req.vars.optInt("ycName", 0));
			user.put("ycAvatar", req.vars.optInt("ycAvatar", 0));
			return StubServer.ok("");
		});
		server.on("app_yijian_set", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			String info = req.vars.optString("info").trim();
			String contact = req.vars.optString("contact").trim();
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			if (info.isEmpty() || contact.isEmpty()) {
				return StubServer.fail("请填写意见和联系方式");
			}
			JSONArray feedback = user.optJSONArray("feedback");
			if (feedback == null) {
				feedback = new JSONArray();
				user.put("feedback", feedback);
			}
			feedback.put(new JSONObject().put("info", info).put("contact", contact));
			return StubServer.ok("");
		});
		server.on("app_like_set", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			user.put("likes", user.optInt("likes") + 1);
			return StubServer.ok("");
		});
	}

	/** The user's switches; all on until the user changes them. */
	private static JSONObject notices(JSONObject user) throws Exception {
		JSONObject notice = user.optJSONObject("notice");
		if (notice == null) {
			notice = new JSONObject();
			for (String key : NOTICES) {
				notice.put(key, 1);
			}
			user.put("notice", notice);
		}
		return notice;
	}
}
