package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The stand-in backend's profile actions (see StubServer): the teacher's profile (kept on the
 * account in server.users: realname, gender, birthday, eduid, schoolageid, sfid, areaid, imglist,
 * experience, results, ...), the dictionary and the province/city/district list (shipped as
 * stubserver/dictionary.json and stubserver/provice_city.json), and the teacher's addresses.
 *
 * teacher_info_set changes only what it is sent: a key left out (the app leaves out eduid 0,
 * areaid 0, a null imglist) and an empty avatar or phone keep the stored value. user_addree_set
 * with an id edits that address; its areaid 0 then keeps the stored region (the address list does
 * not hand the region's id to the editor).
 */
public class ProfileActions {

	/** The addresses of every account: id, uid, areaid, address, lat, lng, isdefault, consignee, mobile. */
	public static final List<JSONObject> addresses = new ArrayList<JSONObject>();
	private static int nextAddressId = 1;
	private static JSONArray regions;
	private static JSONObject dictionary;

	static void register(StubServer server) {
		try {
			regions = new JSONArray(read("/stubserver/provice_city.json"));
			dictionary = new JSONObject(read("/stubserver/dictionary.json"));
		} catch (Exception e) {
			throw new IllegalStateException("stubserver data", e);
		}
		server.onReset(() -> {
			addresses.clear();
			nextAddressId = 1;
		});

		server.on("teacher_detail_get", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			JSONObject detail = new JSONObject(user.toString());
			detail.remove("pwd");
			JSONObject area = region(user.optInt("areaid"));
			detail.put("areaName", area == null ? "" : areaName(area));
			JSONArray list = new JSONArray();
			for (JSONObject a : addressesOf(user.getInt("id"))) {
				list.put(addressReply(a));
			}
			detail.put("address", list);
			for (String key : new String[] { "imglist", "experience", "results" }) {
				if (!detail.has(key)) {
					detail.put(key, new JSONArray());
				}
			}
			JSONObject reply = StubServer.ok(detail);
			HomeActions.teacherDetail(user.getInt("id"), reply);// the teacher centre's counts and courses
			return reply;
		});

		server.on("dic_param_get", req -> {
			String pid = req.vars.optString("pid").trim();
			if (pid.isEmpty()) {
				return StubServer.fail("缺少参数pid");
			}
			JSONObject result = new JSONObject();
			for (String p : pid.split(",")) {
				JSONArray items = dictionary.optJSONArray("a" + p.trim());
				result.put("a" + p.trim(), items == null ? new JSONArray() : items);
			}
			return StubServer.ok(result);
		});

		server.on("teacher_info_set", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			JSONObject v = req.vars;
			if (v.has("areaid") && region(v.optInt("areaid")) == null) {
				return StubServer.fail("地区不存在");
			}
			if (!v.optString("avatar").isEmpty()) {
				user.put("avatar", v.optString("avatar"));
			}
			String[][] keys = { { "nickname", "nickname" }, { "real_name", "realname" }, { "gender", "gender" },
					{ "birthay", "birthday" }, { "domain", "domain" }, { "school", "school" },
					{ "professional", "professional" }, { "schoolageid", "schoolageid" }, { "company", "company" },
					{ "areaid", "areaid" }, { "intro", "intro" }, { "tags", "tags" }, { "info", "info" },
					{ "videolist", "videolist" } };
			for (String[] k : keys) {
				if (v.has(k[0])) {
					user.put(k[1], v.optString(k[0]));
				}
			}
			if (v.has("eduid")) {
				user.put("eduid", v.optInt("eduid"));
			}
			if (v.has("sfid")) {
				user.put("sfid", v.optInt("sfid"));
			}
			if (v.has("imglist")) {
				JSONArray imgs = new JSONArray();
				for (String img : v.optString("imglist").split("\\|")) {
					if (!img.trim().isEmpty()) {
						imgs.put(img.trim());
					}
				}
				user.put("imglist", imgs);
			}
			return StubServer.ok("");
		});

		server.on("provice_city_get", req -> StubServer.ok(regions));

		server.on("user_addree_get", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject a : addressesOf(StubServer.uid(req))) {
				list.put(addressReply(a));
			}
			return StubServer.ok(list);
		});

		server.on("user_addree_set", req -> {
			int uid = StubServer.uid(req);
			if (server.user(uid) == null) {
				return StubServer.fail("用户不存在");
			}
			JSONObject v = req.vars;
			int id = v.optInt("id");
			JSONObject a = null;
			if (id != 0) {
				for (JSONObject o : addressesOf(uid)) {
					if (o.getInt("id") == id) {
						a = o;
					}
				}
				if (a == null) {
					return StubServer.fail("地址不存在");
				}
			}
			int areaid = v.optInt("areaid");
			if (areaid == 0 && a != null) {
				areaid = a.getInt("areaid");
			}
			JSONObject area = region(areaid);
			if (area == null || area.getInt("level") == 0) {
				return StubServer.fail("请选择所在地区");
			}
			if (v.optString("address").trim().isEmpty()) {
				return StubServer.fail("请填写详细地址");
			}
			if (a == null) {
				a = new JSONObject();
				a.put("id", nextAddressId++);
				a.put("uid", uid);
				addresses.add(a);
			}
			a.put("areaid", areaid);
			a.put("address", v.optString("address").trim());
			a.put("lng", v.optDouble("coordinate_x", 0));
			a.put("lat", v.optDouble("coordinate_y", 0));
			a.put("consignee", v.optString("consignee"));
			a.put("mobile", v.optString("mobile"));
			a.put("isdefault", v.optInt("isdefault") == 1 ? 1 : 0);
			if (a.getInt("isdefault") == 1) {
				for (JSONObject o : addressesOf(uid)) {
					if (o != a) {
						o.put("isdefault", 0);
					}
				}
			}
			return StubServer.ok(addressReply(a));
		});

		server.on("p_addree_delete", req -> {
			int id = req.vars.optInt("addressID");
			for (Iterator<JSONObject> it = addresses.iterator(); it.hasNext();) {
				if (it.next().getInt("id") == id) {
					it.remove();
					return StubServer.ok("");
				}
			}
			return StubServer.fail("地址不存在");
		});

		server.on("teacher_exp_info_set", req -> itemsSet(server, req, "exp", "experience"));
		server.on("teacher_rlt_info_set", req -> itemsSet(server, req, "results", "results"));
	}

	/** Keeps an address as user_addree_set would (for tests that start from a saved address). */
	public static synchronized JSONObject addAddress(int uid, int areaid, String address, int isdefault) throws Exception {
		JSONObject a = new JSONObject();
		a.put("id", nextAddressId++).put("uid", uid).put("areaid", areaid).put("address", address);
		a.put("lat", 0.0).put("lng", 0.0).put("isdefault", isdefault);
		addresses.add(a);
		return a;
	}

	/**
	 * Keeps the list sent as prefix0, prefix1, ... (objects, or their JSON text) under key; prefix0
	 * null empties it, and a call without prefix0 changes nothing.
	 */
	private static JSONObject itemsSet(StubServer server, StubServer.Request req, String prefix, String key)
			throws Exception {
		JSONObject user = server.user(StubServer.uid(req));
		if (user == null) {
			return StubServer.fail("用户不存在");
		}
		if (!req.vars.has(prefix + 0)) {
			return StubServer.ok("");
		}
		JSONArray list = new JSONArray();
		for (int i = 0; req.vars.has(prefix + i) && !req.vars.isNull(prefix + i); i++) {
			Object item = req.vars.get(prefix + i);
			list.put(item instanceof JSONObject ? item : new JSONObject(item.toString()));
		}
		user.put(key, list);
		return StubServer.ok("");
	}

	private static List<JSONObject> addressesOf(int uid) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject a : addresses) {
			if (a.getInt("uid") == uid) {
				list.add(a);
			}
		}
		return list;
	}

	/** An address as the app reads it (E_USER_ADDRESS): the region as province, city, district names. */
	private static JSONObject addressReply(JSONObject a) throws Exception {
		JSONObject o = new JSONObject();
		o.put("id", a.getInt("id"));
		o.put("address", a.getString("address"));
		String[] names = names(region(a.getInt("areaid")));
		o.put("province", names[0]);
		o.put("city", names[1]);
		o.put("district", names[2]);
		o.put("lat", a.getDouble("lat"));
		o.put("lng", a.getDouble("lng"));
		o.put("isdefault", a.getInt("isdefault"));
		return o;
	}

	static JSONObject region(int id) throws Exception {
		for (int i = 0; i < regions.length(); i++) {
			if (regions.getJSONObject(i).getInt("id") == id) {
				return regions.getJSONObject(i);
			}
		}
		return null;
	}

	/** Province, city, district names of a district, or of a city that has no districts (named twice). */
	private static String[] names(JSONObject area) throws Exception {
		if (area.getInt("level") == 1) {
			return new String[] { region(area.getInt("pid")).getString("name"), area.getString("name"),
					area.getString("name") };
		}
		JSONObject city = region(area.getInt("pid"));
		return new String[] { region(city.getInt("pid")).getString("name"), city.getString("name"),
				area.getString("name") };
	}

	/** As the app's area picker shows it: "province city district". */
	private static String areaName(JSONObject area) throws Exception {
		if (area.getInt("level") == 0) {
			return area.getString("name");
		}
		String[] n = names(area);
		return n[0] + " " + n[1] + " " + n[2];
	}

	private static String read(String resource) {
		try (InputStream in = ProfileActions.class.getResourceAsStream(resource)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(resource, e);
		}
	}
}
