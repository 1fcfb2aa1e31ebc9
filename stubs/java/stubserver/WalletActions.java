package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The stand-in backend's actions of this area (see StubServer): the teacher's wallet. The balance
 * is kept in the account as "money" (a String with two decimals, as teacher_detail_get shows it);
 * an account starts with the balance the shipped file /stubserver/wallet.json gives its uid, or
 * 0.00. Bank cards and withdrawals are kept here; a withdrawal lowers the balance and adds a record.
 */
public class WalletActions {

	private static final List<JSONObject> cards = new ArrayList<JSONObject>();
	private static final List<JSONObject> cashes = new ArrayList<JSONObject>();
	private static int nextCardId = 1;
	private static int nextCashId = 1;
	private static JSONObject startMoney;

	static void register(StubServer server) {
		startMoney = load().optJSONObject("money");
		server.onReset(() -> {
			cards.clear();
			cashes.clear();
			nextCardId = 1;
			nextCashId = 1;
		});
		server.on("user_amount_get", req -> {
			JSONObject user = server.user(StubServer.uid(req));
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			return StubServer.ok(money(user));
		});
		server.on("user_bank_get", req -> {
			int uid = StubServer.uid(req);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : cards) {
				if (c.getInt("uid") == uid) {
					rows.add(cardReply(c));
				}
			}
			return StubServer.ok(StubServer.array(rows));
		});
		server.on("user_bank_set", req -> {
			int uid = StubServer.uid(req);
			String bankname = req.vars.optString("bankname").trim();
			String cardnum = req.vars.optString("cardnum").trim();
			String realname = req.vars.optString("realname").trim();
			if (server.user(uid) == null) {
				return StubServer.fail("用户不存在");
			}
			if (bankname.isEmpty() || cardnum.isEmpty() || realname.isEmpty()) {
				return StubServer.fail("请填写银行、卡号和持卡人");
			}
			if (!cardnum.matches("\\d{12,19}")) {
				return StubServer.fail("卡号不正确");
			}
			JSONObject card = new JSONObject();
			card.put("id", nextCardId++);
			card.put("uid", uid);
			card.put("bankname", bankname);
			card.put("cardnum", cardnum);
			card.put("realname", realname);
			cards.add(card);
			return StubServer.ok(card.getInt("id"));
		});
		server.on("user_bank_del", req -> {
			JSONObject card = card(req.vars.optInt("id"));
			if (card == null) {
				return StubServer.fail("银行卡不存在");
			}
			cards.remove(card);
			return StubServer.ok(card.getInt("id"));
		});
		server.on("user_cash_set", req -> {
			int uid = StubServer.uid(req);
			JSONObject user = server.user(uid);
			if (user == null) {
				return StubServer.fail("用户不存在");
			}
			JSONObject card = card(req.vars.optInt("bankid"));
			if (card == null || card.getInt("uid") != uid) {
				return StubServer.fail("请选择你要提款的银行");
			}
			BigDecimal amount;
			try {
				amount = new BigDecimal(req.vars.optString("money").trim()).setScale(2, RoundingMode.HALF_UP);
			} catch (NumberFormatException e) {
				return StubServer.fail("提款额度不正确");
			}
			BigDecimal balance = new BigDecimal(money(user));
			if (amount.signum() <= 0) {
				return StubServer.fail("提款额度不正确");
			}
			if (amount.compareTo(balance) > 0) {
				return StubServer.fail("提款额度不能大于余额");
			}
			user.put("money", balance.subtract(amount).toPlainString());
			JSONObject cash = new JSONObject();
			cash.put("id", nextCashId++);
			cash.put("uid", uid);
			cash.put("bankid", card.getInt("id"));
			cash.put("bankname", card.getString("bankname"));
			cash.put("cardnum", card.getString("cardnum"));
			cash.put("money", amount.toPlainString());
			cash.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			cashes.add(cash);
			return StubServer.ok(cash.getInt("id"));
		});
		server.on("user_cash_get", req -> {
			int uid = StubServer.uid(req);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : cashes) {
				if (c.getInt("uid") == uid) {
					JSONObject row = new JSONObject(c.toString());
					row.remove("uid");
					rows.add(row);
				}
			}
			return StubServer.ok(StubServer.array(rows));
		});
	}

	/** The account's balance, "money" once set, else what wallet.json gives its uid (then kept in the account). */
	public static String money(JSONObject user) throws JSONException {
		if (!user.has("money")) {
			String start = startMoney.optString(String.valueOf(user.getInt("id")), "0.00");
			user.put("money", new BigDecimal(start).setScale(2, RoundingMode.HALF_UP).toPlainString());
		}
		return user.getString("money");
	}

	private static JSONObject card(int id) throws JSONException {
		for (JSONObject c : cards) {
			if (c.getInt("id") == id) {
				return c;
			}
		}
		return null;
	}

	private static JSONObject cardReply(JSONObject card) throws JSONException {
		JSONObject row = new JSONObject(card.toString());
		row.remove("uid");
		return row;
	}

	private static JSONObject load() {
		try (InputStream in = WalletActions.class.getResourceAsStream("/stubserver/wallet.json")) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			throw new IllegalStateException("wallet.json", e);
		}
	}
}
