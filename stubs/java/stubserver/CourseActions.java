package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's actions of this area (see StubServer): the teachers' courses, kept in this
 * JVM's memory as the COURSE_ENTITY objects the app reads (c_type 1 class course, 2 one-to-one, 3
 * video). The subject list (course_cate_get) and the commission rules (setting_data_get type
 * commission_rule) are the shipped files /stubserver/course_cate.json and commission_rule.json.
 *
 * Other areas read the store through coursesOf(uid), course(id) and add(uid, course).
 */
public class CourseActions {

	/** Rows a page of tea_course_list_get. */
	static final int PAGE_SIZE = 10;

	private static final List<JSONObject> courses = new ArrayList<JSONObject>();
	private static int nextId = 1;
	private static int nextAid = 1;

	/** The user's courses, newest first (the stored objects themselves). */
	public static synchronized List<JSONObject> coursesOf(int uid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = courses.size() - 1; i >= 0; i--) {
			if (courses.get(i).optInt("uid") == uid) {
				rows.add(courses.get(i));
			}
		}
		return rows;
	}

	public static synchronized JSONObject course(int id) {
		for (JSONObject c : courses) {
			if (c.optInt("id") == id) {
				return c;
			}
		}
		return null;
	}

	/** Stores a course made outside the app (e.g. a video course): gives it an id and an owner. */
	public static synchronized JSONObject add(int uid, JSONObject course) throws JSONException {
		course.put("id", nextId++);
		course.put("uid", uid);
		courses.add(course);
		return course;
	}

	static void register(final StubServer server) {
		server.onReset(() -> {
			synchronized (CourseActions.class) {
				courses.clear();
				nextId = 1;
				nextAid = 1;
			}
		});
		server.on("course_cate_get", req -> StubServer.ok(new JSONArray(file("course_cate.json"))));
		server.on("setting_data_get", req -> {
			if (!"commission_rule".equals(req.vars.optString("type"))) {
				return StubServer.fail("没有该设置");
			}
			return StubServer.ok(new JSONObject(file("commission_rule.json")));
		});
		// filterType 4 keeps the courses whose c_type is filterData; page 0 or 1 is the first.
		server.on("tea_course_list_get", req -> {
			int filterType = req.vars.optInt("filterType", 0);
			int filterData = req.vars.optInt("filterData", 0);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : coursesOf(StubServer.uid(req))) {
				if (filterType != 4 || c.optInt("c_type") == filterData) {
					rows.add(c);
				}
			}
			int from = (Math.max(req.vars.optInt("page", 1), 1) - 1) * PAGE_SIZE;
			return StubServer.ok(StubServer.array(rows.subList(Math.min(from, rows.size()),
					Math.min(from + PAGE_SIZE, rows.size()))));
		});
		server.on("course_detail_get", req -> {
			JSONObject c = course(req.vars.optInt("id"));
			if (c == null || (req.vars.optInt("c_type") != 0 && c.optInt("c_type") != req.vars.optInt("c_type"))) {
				return StubServer.fail("课程不存在");
			}
			JSONObject detail = new JSONObject(c.toString());
			JSONObject teacher = server.user(c.optInt("uid"));
			if (teacher != null) {
				String name = teacher.optString("real_name");
				detail.put("realname", name.isEmpty() ? teacher.optString("nickname") : name);
			}
			return StubServer.ok(detail);
		});
		// datas: "type;price" pairs joined by "|" (168 teacher visits, 169 negotiated, 170 student
		// visits, 171 online).
		server.on("course_one_set", req -> {
			JSONObject missing = missing(req);
			if (missing != null) {
				return missing;
			}
			String intro = req.vars.optString("intro");
			JSONArray datas = new JSONArray();
			double lowest = 0;
			for (String pair : req.vars.optString("datas").split("\\|")) {
				String[] p = pair.split(";", -1);
				if (p.length < 2 || p[1].trim().isEmpty()) {
					continue;
				}
				double price = Double.parseDouble(p[1].trim());
				datas.put(new JSONObject().put("aid", nextAid++).put("type", Integer.parseInt(p[0].trim()))
						.put("price", price).put("info", intro));
				lowest = lowest == 0 || price < lowest ? price : lowest;
			}
			if (datas.length() == 0) {
				return StubServer.fail("请设置课程价格");
			}
			JSONObject c = edited(server, req, 2);
			if (c == null) {
				return StubServer.fail("课程不存在");
			}
			copy(req.vars, c, "cate_id", "title", "intro", "commission");
			c.put("datas", datas);
			c.put("price", money(lowest));
			c.put("cate_name", subject(c.optInt("cate_id")));
			return StubServer.ok(c.getInt("id"));
		});
		// datas: "yyyy-MM-ddHH:mm;yyyy-MM-ddHH:mm;content" joined by "|", one lesson each.
		server.on("ban_course_set", req -> {
			JSONObject missing = missing(req);
			if (missing != null) {
				return missing;
			}
			if (req.vars.optDouble("price", 0) <= 0) {
				return StubServer.fail("请设置课程价格");
			}
			JSONArray datas = new JSONArray();
			for (String lesson : req.vars.optString("datas").split("\\|")) {
				String[] p = lesson.split(";", 3);
				if (p.length < 2 || p[0].length() < 11 || p[1].length() < 11) {
					continue;
				}
				datas.put(new JSONObject().put("aid", nextAid++).put("datetime", p[0].substring(0, 10))
						.put("start_date", seconds(p[0])).put("end_date", seconds(p[1]))
						.put("start_time", p[0].substring(10)).put("end_time", p[1].substring(10))
						.put("info", p.length > 2 ? p[2] : ""));
			}
			if (datas.length() == 0) {
				return StubServer.fail("请添加上课时间");
			}
			JSONObject c = edited(server, req, 1);
			if (c == null) {
				return StubServer.fail("课程不存在");
			}
			copy(req.vars, c, "cate_id", "title", "img", "market_price", "students", "class_rule", "min_student",
					"target", "student_desc", "allowtel", "tuiban_flag", "tuiban_length", "chaban_flag",
					"chaban_length", "chaban_price", "info", "data_title", "online", "commission");
			c.put("price", money(req.vars.optDouble("price", 0)));
			c.put("cate_name", subject(c.optInt("cate_id")));
			c.put("datas", datas);
			int addressId = c.optInt("online") == 0 ? req.vars.optInt("address_id", 0) : 0;
			c.put("address_id", addressId == 0 ? "" : String.valueOf(addressId));
			c.put("address", addressId == 0 ? "" : address(c.optInt("uid"), addressId));
			return StubServer.ok(c.getInt("id"));
		});
		server.on("course_one_del", req -> delete(req, 2));
		server.on("ban_course_del", req -> delete(req, 1));
	}

	/** The refusal for a course sent without a title or subject, else null. */
	private static JSONObject missing(StubServer.Request req) throws JSONException {
		if (req.vars.optString("title").trim().isEmpty()) {
			return StubServer.fail("请输入课程标题");
		}
		return req.vars.optInt("cate_id") == 0 ? StubServer.fail("请选择课程分类") : null;
	}

	/** The course an edit names (id sent) or a new one of this type; null if the id is not the user's. */
	private static JSONObject edited(StubServer server, StubServer.Request req, int cType) throws JSONException {
		int uid = StubServer.uid(req);
		if (req.vars.has("id")) {
			JSONObject c = course(req.vars.optInt("id"));
			return c != null && c.optInt("uid") == uid && c.optInt("c_type") == cType ? c : null;
		}
		JSONObject c = new JSONObject();
		c.put("c_type", cType);
		c.put("status", 0);
		c.put("reg_count", "0");
		return add(uid, c);
	}

	private static synchronized JSONObject delete(StubServer.Request req, int cType) throws JSONException {
		JSONObject c = course(req.vars.optInt("id"));
		if (c == null || c.optInt("c_type") != cType) {
			return StubServer.fail("课程不存在");
		}
		courses.remove(c);
		return StubServer.ok("");
	}

	private static void copy(JSONObject from, JSONObject to, String... keys) throws JSONException {
		for (String key : keys) {
			if (from.has(key)) {
				to.put(key, from.get(key));
			}
		}
	}

	private static String money(double value) {
		return String.format(java.util.Locale.US, "%.2f", value);
	}

	/** "yyyy-MM-ddHH:mm" as Unix seconds (text), the form StringUtils.TimeStamp2Date reads. */
	private static String seconds(String dateTime) throws ParseException {
		return String.valueOf(new SimpleDateFormat("yyyy-MM-ddHH:mm").parse(dateTime).getTime() / 1000);
	}

	/** The subject's name in the shipped list, "" when unknown. */
	private static String subject(int cateId) throws IOException, JSONException {
		JSONArray all = new JSONArray(file("course_cate.json"));
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).optInt("id") == cateId) {
				return all.getJSONObject(i).optString("name");
			}
		}
		return "";
	}

	/** The text of one of the user's addresses (ProfileActions keeps them). */
	private static String address(int uid, int id) {
		for (JSONObject a : ProfileActions.addresses) {
			if (a.optInt("id") == id && a.optInt("uid") == uid) {
				return a.optString("address");
			}
		}
		return "";
	}

	private static String file(String name) throws IOException {
		try (InputStream in = CourseActions.class.getResourceAsStream("/stubserver/" + name)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
