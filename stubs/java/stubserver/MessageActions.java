package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's message actions (see StubServer).
 * - real_msg_set {FromUserID, ToUserID, Content, ToUserType}: keeps a chat message between two
 *   accounts and answers it as the chat reads it (TalkInfoGUID, FromUserGUID, FromUserName,
 *   ToUSerGUID, ToUSerName, Content, CreateDate, IfReceive_Client, ToUserType).
 * - real_msg_list_get {uid, contact_id, isAll}: the conversation of uid with contact_id, oldest
 *   first; isAll 0 gives only the contact's messages uid has not been given yet. What it hands to
 *   uid counts as read.
 * - message_list_get {uid}: result = uid's system messages [{info, add_time (seconds)}];
 *   msg_total = one row per person uid has messages with, latest first:
 *   {contact_id, UserName, avatar, cnt (unread), CreateDate (last message), GroupType}.
 * System messages come from the backend itself, not from the app: notice() adds one.
 */
public class MessageActions {

	private static final List<JSONObject> talks = new ArrayList<JSONObject>();
	private static final Map<Integer, List<JSONObject>> notices = new LinkedHashMap<Integer, List<JSONObject>>();

	static void register(StubServer server) {
		server.onReset(() -> {
			synchronized (MessageActions.class) {
				talks.clear();
				notices.clear();
			}
		});

		server.on("real_msg_set", req -> {
			JSONObject from = server.user(id(req.vars.optString("FromUserID")));
			JSONObject to = server.user(id(req.vars.optString("ToUserID")));
			String content = req.vars.optString("Content").trim();
			if (from == null || to == null) {
				return StubServer.fail("用户不存在");
			}
			if (content.isEmpty()) {
				return StubServer.fail("消息内容不能为空");
			}
			return StubServer.ok(talk(from, to, content, req.vars.optInt("ToUserType")));
		});

		server.on("real_msg_list_get", req -> {
			String uid = String.valueOf(StubServer.uid(req));
			String contact = String.valueOf(id(req.vars.optString("contact_id")));
			boolean all = req.vars.optInt("isAll") == 1;
			JSONArray list = new JSONArray();
			synchronized (MessageActions.class) {
				for (JSONObject m : talks) {
					boolean sent = m.getString("FromUserGUID").equals(uid) && m.getString("ToUSerGUID").equals(contact);
					boolean got = m.getString("FromUserGUID").equals(contact) && m.getString("ToUSerGUID").equals(uid);
					if (sent && all || got && (all || m.getInt("IfReceive_Client") == 0)) {
						if (got) {
							m.put("IfReceive_Client", 1);
						}
						list.put(new JSONObject(m.toString()));
					}
				}
			}
			return StubServer.ok(list);
		});

		server.on("message_list_get", req -> {
			int uid = StubServer.uid(req);
			String me = String.valueOf(uid);
			Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
			JSONArray system;
			synchronized (MessageActions.class) {
				List<JSONObject> mine = notices.get(uid);
				system = StubServer.array(mine == null ? new ArrayList<JSONObject>() : mine);
				for (int i = talks.size() - 1; i >= 0; i--) {
					JSONObject m = talks.get(i);
					boolean got = m.getString("ToUSerGUID").equals(me);
					if (!got && !m.getString("FromUserGUID").equals(me)) {
						continue;
					}
					String other = m.getString(got ? "FromUserGUID" : "ToUSerGUID");
					JSONObject row = rows.get(other);
					if (row == null) {
						JSONObject user = server.user(Integer.parseInt(other));
						row = new JSONObject();
						row.put("contact_id", other);
						row.put("UserName", name(user));
						row.put("avatar", user.optString("avatar"));
						row.put("cnt", 0);
						row.put("CreateDate", m.getString("CreateDate"));
						row.put("GroupType", user.optInt("groupid"));
						rows.put(other, row);
					}
					if (got && m.getInt("IfReceive_Client") == 0) {
						row.put("cnt", row.getInt("cnt") + 1);
					}
				}
			}
			JSONObject reply = StubServer.ok(system);
			reply.put("msg_total", StubServer.array(rows.values()));
			return reply;
		});
	}

	/** Keeps a message from one account to another, as real_msg_set does; returns it. */
	public static synchronized JSONObject talk(JSONObject from, JSONObject to, String content, int toUserType)
			throws Exception {
		JSONObject m = new JSONObject();
		m.put("TalkInfoGUID", String.valueOf(talks.size() + 1));
		m.put("FromUserGUID", from.getString("id"));
		m.put("FromUserName", name(from));
		m.put("ToUSerGUID", to.getString("id"));
		m.put("ToUSerName", name(to));
		m.put("Content", content);
		m.put("CreateDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		m.put("IfReceive_Client", 0);
		m.put("ToUserType", toUserType);
		talks.add(m);
		return new JSONObject(m.toString());
	}

	/** A system message to uid (sent by the backend, e.g. about an order). */
	public static synchronized void notice(int uid, String info) throws Exception {
		JSONObject n = new JSONObject();
		n.put("info", info);
		n.put("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		if (!notices.containsKey(uid)) {
			notices.put(uid, new ArrayList<JSONObject>());
		}
		notices.get(uid).add(n);
	}

	private static String name(JSONObject user) {
		for (String key : new String[] { "nickname", "realname", "tel" }) {
			if (!user.optString(key).isEmpty()) {
				return user.optString(key);
			}
		}
		return "";
	}

	private static int id(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
