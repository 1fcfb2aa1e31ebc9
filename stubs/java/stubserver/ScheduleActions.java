package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in backend's actions of this area (see StubServer): the teacher's timetable. It keeps
 * nothing of its own; tea_course_kb_list_get answers from the lessons of the user's courses in
 * CourseActions' store (each lesson: datetime "yyyy-MM-dd", start_time, end_time, info).
 */
class ScheduleActions {

	static void register(StubServer server) {
		// uid, startdate and enddate ("yyyy-MM-dd", both included) -> one entry a day that has
		// lessons, days in order: {date_time, date_key:[{start_time, end_time, info}]}.
		server.on("tea_course_kb_list_get", req -> {
			String start = req.vars.optString("startdate");
			String end = req.vars.optString("enddate");
			Map<String, JSONArray> days = new TreeMap<String, JSONArray>();
			List<JSONObject> courses = new ArrayList<JSONObject>(CourseActions.coursesOf(StubServer.uid(req)));
			for (int c = courses.size() - 1; c >= 0; c--) {
				JSONArray lessons = courses.get(c).optJSONArray("datas");
				for (int i = 0; lessons != null && i < lessons.length(); i++) {
					JSONObject lesson = lessons.getJSONObject(i);
					String day = lesson.optString("datetime");
					if (day.isEmpty() || day.compareTo(start) < 0 || day.compareTo(end) > 0) {
						continue;
					}
					if (!days.containsKey(day)) {
						days.put(day, new JSONArray());
					}
					days.get(day).put(new JSONObject().put("start_time", lesson.optString("start_time"))
							.put("end_time", lesson.optString("end_time")).put("info", lesson.optString("info")));
				}
			}
			JSONArray result = new JSONArray();
			for (Map.Entry<String, JSONArray> day : days.entrySet()) {
				result.put(new JSONObject().put("date_time", day.getKey()).put("date_key", day.getValue()));
			}
			return StubServer.ok(result);
		});
	}
}
