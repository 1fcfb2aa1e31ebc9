package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in backend's actions of this area (see StubServer): the teacher's photos, orders,
 * bookings and comments. Orders, bookings and comments are what students create; no student side
 * exists, so they start from the shipped file /stubserver/home_data.json (rows for teacher 1, the
 * first account a test registers); bookings() shows a test their state.
 */
public class HomeActions {

	static final List<JSONObject> orders = new ArrayList<JSONObject>();
	static final List<JSONObject> bookings = new ArrayList<JSONObject>();
	static final List<JSONObject> comments = new ArrayList<JSONObject>();

	static void register(StubServer server) {
		load();
		server.onReset(HomeActions::load);
		server.on("teacher_sim_detail_get", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			JSONObject result = new JSONObject();
			result.put("imglist", user.has("imglist") ? user.get("imglist") : new JSONArray());
			return StubServer.ok(result);
		});
		// order_status 1 is every order; c_type and page are optional (10 rows a page).
		server.on("tea_order_list_get", req -> {
			int cType = req.vars.optInt("c_type", 0);
			int orderStatus = req.vars.optInt("order_status", 1);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject o : mine(orders, StubServer.uid(req))) {
				if ((cType == 0 || o.optInt("c_type") == cType)
						&& (orderStatus == 1 || o.optInt("order_status") == orderStatus)) {
					rows.add(o);
				}
			}
			return StubServer.ok(StubServer.array(page(rows, req.vars.optInt("page", 0))));
		});
		// status 0 is every booking, otherwise the booking's own status.
		server.on("about_course_get", req -> {
			int status = req.vars.optInt("status", 0);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject b : mine(bookings, StubServer.uid(req))) {
				if (status == 0 || b.optInt("status") == status) {
					rows.add(b);
				}
			}
			return StubServer.ok(StubServer.array(rows));
		});
		// 1 confirms a pending booking (it is then 2 待开课), -1 cancels it (4 退约成功).
		server.on("about_course_status_set", req -> {
			int id = req.vars.optInt("id");
			int status = req.vars.optInt("status");
			for (JSONObject b : bookings) {
				if (b.optInt("id") == id) {
					if (b.optInt("status") != 1 || (status != 1 && status != -1)) {
						return StubServer.fail("约课状态不能修改");
					}
					b.put("status", status == 1 ? 2 : 4);
					return StubServer.ok(id);
				}
			}
			return StubServer.fail("约课不存在");
		});
		// type 1 all, 2 good, 3 middle, 4 bad; result holds the summary, comments the rows.
		server.on("tea_comment_list_get", req -> {
			int type = req.vars.optInt("type", 1);
			List<JSONObject> all = mine(comments, StubServer.uid(req));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int[] counts = new int[4];
			float[] sums = new float[3];
			for (JSONObject c : all) {
				counts[c.optInt("level")]++;
				for (int i = 0; i < 3; i++) {
					sums[i] += c.optInt("score" + (i + 1));
				}
				if (type == 1 || c.optInt("level") == type - 1) {
					rows.add(c);
				}
			}
			JSONObject head = new JSONObject();
			int n = Math.max(all.size(), 1);
			head.put("score", (sums[0] + sums[1] + sums[2]) / 3 / n);
			for (int i = 0; i < 3; i++) {
				head.put("score" + (i + 1), sums[i] / n);
			}
			head.put("good_comm", counts[1]);
			head.put("middle_comm", counts[2]);
			head.put("bad_comm", counts[3]);
			JSONObject reply = StubServer.ok(new JSONArray().put(head));
			reply.put("comments", StubServer.array(page(rows, req.vars.optInt("page", 0))));
			return reply;
		});
	}

	/**
	 * The teacher centre's part of a teacher_detail_get reply (ProfileActions calls it): the counts
	 * in result (courses, their students, the lessons of confirmed bookings, the share of good
	 * comments as score, the wallet's balance, points "0" until the user has them) and the user's
	 * courses as the top-level "course".
	 */
	public static void teacherDetail(int uid, JSONObject reply) throws JSONException {
		JSONObject detail = reply.getJSONObject("result");
		List<JSONObject> own = CourseActions.coursesOf(uid);
		int students = 0;
		for (JSONObject c : own) {
			students += c.optInt("reg_count");
		}
		int lessons = 0;
		for (JSONObject b : mine(bookings, uid)) {
			lessons += b.optInt("status") == 2 ? b.optInt("num") : 0;
		}
		List<JSONObject> said = mine(comments, uid);
		int good = 0;
		for (JSONObject c : said) {
			good += c.optInt("level") == 1 ? 1 : 0;
		}
		detail.put("course_cnt", String.valueOf(own.size()));
		detail.put("student_count", String.valueOf(students));
		detail.put("keshi_num", String.valueOf(lessons));
		if (!said.isEmpty()) {
			detail.put("score", String.valueOf(good * 100 / said.size()));
		}
		detail.put("money", WalletActions.money(StubServer.get().user(uid)));
		if (!detail.has("xuefen")) {
			detail.put("xuefen", "0");
		}
		reply.put("course", StubServer.array(own));
	}

	/** The bookings kept (each as in home_data.json, with its current status). */
	public static List<JSONObject> bookings() {
		return bookings;
	}

	private static List<JSONObject> mine(List<JSONObject> rows, int teacher) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject r : rows) {
			if (r.optInt("teacher") == teacher) {
				out.add(r);
			}
		}
		return out;
	}

	private static List<JSONObject> page(List<JSONObject> rows, int page) {
		if (page <= 0) {
			return rows;
		}
		int from = Math.min((page - 1) * 10, rows.size());
		return rows.subList(from, Math.min(from + 10, rows.size()));
	}

	private static void load() {
		try (InputStream in = HomeActions.class.getResourceAsStream("/stubserver/home_data.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			JSONObject data = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
			fill(orders, data.getJSONArray("orders"));
			fill(bookings, data.getJSONArray("bookings"));
			fill(comments, data.getJSONArray("comments"));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("home_data.json", e);
		}
	}

	private static void fill(List<JSONObject> list, JSONArray rows) throws JSONException {
		list.clear();
		for (int i = 0; i < rows.length(); i++) {
			list.add(rows.getJSONObject(i));
		}
	}
}
