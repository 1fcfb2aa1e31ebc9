package stubserver;

import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in backend's account actions (see StubServer): SMS codes, register, log in, reset
 * password, bind a new phone. Nothing is sent by SMS: a code is printed and answered to the app as
 * {"sms_code": code}, which the app checks itself.
 */
public class AccountActions {

	/** The last code answered for each phone. */
	private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	private static final Random random = new Random();

	static void register(StubServer server) {
		server.onReset(codes::clear);

		server.on("sms_code_get", req -> {
			String tel = req.vars.optString("tel");
			int type = req.vars.optInt("type");
			if (!tel.matches("1\\d{10}")) {
				return StubServer.fail("手机号码不正确");
			}
			boolean known = server.userByTel(tel) != null;
			if (type == 1 && known) {
				return StubServer.fail("该手机号已注册");
			}
			if (type == 2 && !known) {
				return StubServer.fail("该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(tel, code);
			System.out.println("stubserver: SMS code for " + tel + " (type " + type + "): " + code);
			JSONObject result = new JSONObject();
			result.put("sms_code", code);
			return StubServer.ok(result);
		});

		server.on("user_register_set", req -> {
			String tel = req.vars.optString("tel");
			String pwd = req.vars.optString("pwd");
			if (!tel.matches("1\\d{10}") || pwd.isEmpty()) {
				return StubServer.fail("手机号或密码不正确");
			}
			if (server.userByTel(tel) != null) {
				return StubServer.fail("该手机号已注册");
			}
			JSONObject user = server.addUser(tel, pwd);
			user.put("groupid", req.vars.optInt("groupid"));
			if (req.vars.has("email")) {
				user.put("email", req.vars.optString("email"));
			}
			if (req.vars.has("inviteCode")) {
				user.put("inviteCode", req.vars.optString("inviteCode"));
			}
			return StubServer.ok(session(user));
		});

		server.on("user_login_get", req -> {
			JSONObject user = server.userByTel(req.vars.optString("tel"));
			if (user == null) {
				return StubServer.fail("该手机号未注册");
			}
			if (!user.optString("pwd").equals(req.vars.optString("pwd"))) {
				return StubServer.fail("密码错误");
			}
			return StubServer.ok(session(user));
		});

		server.on("find_password_set", req -> {
			String pwd = req.vars.optString("pwd");
			JSONObject user = server.userByTel(req.vars.optString("tel"));
			if (user == null) {
				return StubServer.fail("该手机号未注册");
			}
			if (pwd.isEmpty()) {
				return StubServer.fail("密码不能为空");
			}
			user.put("pwd", pwd);
			return StubServer.ok("");
		});

		server.on("band_phone_set", req -> {
			String tel = req.vars.optString("tel");
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			if (!tel.matches("1\\d{10}")) {
				return StubServer.fail("手机号码不正确");
			}
			JSONObject owner = server.userByTel(tel);
			if (owner != null && owner != user) {
				return StubServer.fail("该手机号已被绑定");
			}
			user.put("tel", tel);
			return StubServer.ok("");
		});
	}

	/** The account as the app keeps it after log-in: everything but the password. */
	private static JSONObject session(JSONObject user) throws Exception {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("pwd");
		return copy;
	}

	/** The last SMS code answered for tel, or null (for tests: the code the user would read). */
	public static String lastCode(String tel) {
		return codes.get(tel);
	}
}
