package stubserver;

import org.json.JSONObject;

import java.util.Map;

/**
 * The stand-in backend's actions of this area (see StubServer): certification (ID card, teacher,
 * education and profession certificates) and the image upload they use. The certificates are kept
 * on the user's record ("sfz" {name, card, img1, img2}, "tea"/"edu"/"spe" {img}); a submission is
 * under review until the record's "<kind>_passed" flag is set to 1, which only the stand-in's data
 * changes (no action does).
 */
class CertActions {
	/** teacher_data_get's type -> the part it answers; type 0 (or none) answers all four. */
	private static final String[] KINDS = { null, "sfz", "edu", "tea", "spe" };

	static void register(final StubServer server) {
		server.on("image_save_set", req -> {
			for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
				if (file.getValue().length > 0) {
					return StubServer.ok(new JSONObject().put("src", server.saveUpload(file.getValue(), file.getKey())));
				}
			}
			return StubServer.fail("请选择图片");
		});
		server.on("teacher_data_get", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			int type = req.vars.optInt("type", 0);
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			if (type < 0 || type >= KINDS.length) {
				return StubServer.fail("类型错误");
			}
			JSONObject result = new JSONObject();
			for (int t = 1; t < KINDS.length; t++) {
				if (type == 0 || type == t) {
					String kind = KINDS[t];
					if (user.has(kind)) {
						result.put(kind, user.getJSONObject(kind));
					}
					result.put(kind + "_passed", user.optInt(kind + "_passed", 0));
				}
			}
			return StubServer.ok(result);
		});
		server.on("shenfen_verify_set", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			String name = req.vars.optString("name").trim();
			String card = req.vars.optString("sfzID").trim();
			String img1 = req.vars.optString("sfzImg").trim();
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			if (name.isEmpty() || card.isEmpty() || img1.isEmpty()) {
				return StubServer.fail("请填写姓名、身份证号并上传手持身份证照片");
			}
			JSONObject sfz = new JSONObject().put("name", name).put("card", card).put("img1", img1);
			if (!req.vars.optString("sfzImg2").trim().isEmpty()) {
				sfz.put("img2", req.vars.optString("sfzImg2").trim());
			}
			return submit(user, "sfz", sfz);
		});
		certificate(server, "tea_verify_set", "tea", "teaImg");
		certificate(server, "edu_verify_set", "edu", "eduImg");
		certificate(server, "spe_verify_set", "spe", "speImg");
	}

	private static void certificate(final StubServer server, String action, final String kind, final String key) {
		server.on(action, req -> {
			JSONObject user = server.user(StubServer.uid(req));
			String img = req.vars.optString(key).trim();
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			if (img.isEmpty()) {
				return StubServer.fail("请上传证书照片");
			}
			return submit(user, kind, new JSONObject().put("img", img));
		});
	}

	/** Keeps a new submission; it waits for review again. */
	private static JSONObject submit(JSONObject user, String kind, JSONObject data) throws Exception {
		user.put(kind, data);
		user.put(kind + "_passed", 0);
		return StubServer.ok("");
	}
}
