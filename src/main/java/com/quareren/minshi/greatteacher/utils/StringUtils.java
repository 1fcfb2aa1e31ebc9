/*
 * Static string helpers: emptiness and format checks, unicode-escape decoding, rounding, coloured
 * HTML, date and timestamp formatting, phone masking and MD5 hashing.
 */
package com.quareren.minshi.greatteacher.utils;

import android.text.Html;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

	private static final Pattern UNICODE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");

	/**
	 * 判断字符串是否为空（null、""、"null" 或只有空白）
	 */
	public static boolean isEmpty(String str) {
		// The "null" check is not trimmed: " null " is not empty, because its trim has length 4
		// and the untrimmed text differs from "null".
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/**
	 * 把字符串中的 \\uXXXX 转义还原为字符
	 */
	public static String decodeUnicode(String str) {
		if (str == null || str.indexOf("\\u") < 0) {
			return str;
		}
		Matcher m = UNICODE.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Example: the escape with hex 0041 becomes 'A'; quoteReplacement on the next line
			// stops a decoded dollar sign or backslash from being read as a group reference.
			char c = (char) Integer.parseInt(m.group(1), 16);
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(c)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 手机号格式（1 开头的 11 位数字）
	 */
	public static boolean isPhoneNumber(String str) {
		return str != null && str.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 密码格式：6~16 位，数字、字母至少包含两种
	 */
	public static boolean isPasswordType(String str) {
		// The two lookaheads reject all-digit and all-letter strings: "123456" fails, "abc123"
		// passes.
		return str != null && str.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
	}

	/**
	 * 邮箱格式
	 */
	public static boolean isEmail(String str) {
		return str != null && str.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 数字字符串按 scale 位小数四舍五入
	 */
	public static String getStringtoBigDecimal(String str, int scale) {
		// Example: "2.345" at scale 2 gives "2.35"; non-numeric text throws NumberFormatException.
		return new BigDecimal(str.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 前缀 + 彩色的值 + 后缀
	 */
	public static CharSequence setSringColor(String pre, String value, String color, String post) {
		return Html.fromHtml(pre + "<font color=\"" + color + "\">" + value + "</font>" + post);
	}

	/**
	 * 时间戳（秒）转为 yyyy-MM-dd HH:mm
	 */
	public static String TimeStamp2Date(String timestamp) {
		if (isEmpty(timestamp)) {
			return "";
		}
		try {
			long seconds = Long.parseLong(timestamp.trim());
			// Seconds are multiplied to milliseconds and formatted in the default time zone; text
			// that is not a number is returned unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
		} catch (NumberFormatException e) {
			return timestamp;
		}
	}

	/**
	 * 手机号中间四位显示为 ****
	 */
	public static String setPhoneFromat(String phone) {
		if (phone == null) {
			return "";
		}
		if (phone.length() != 11) {
			return phone;
		}
		// Example: "12345678901" becomes "123****8901".
		return phone.substring(0, 3) + "****" + phone.substring(7, 11);
	}

	/**
	 * 毫秒时间按 pattern 格式化
	 */
	public static String transferLongToDate(String pattern, long millis) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * 某年某月的天数
	 */
	public static int getMaxDaybyYearAndMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current date's fields so only year and month decide; month is 1-based
		// here, so month 2 of a leap year gives 29.
		c.clear();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 根据 yyyy-MM-dd 格式的日期字符串获取星期
	 */
	public static String getWeekByDateStr(String strDate) {
		return CalendarUtil.getWeekByDateStr(strDate);
	}

	/**
	 * 日期转为 MM/dd
	 */
	public static String getDateStrByDate(Date date) {
		return new SimpleDateFormat("MM/dd").format(date);
	}

	/**
	 * date 加 day 天后的日期（yyyy-MM-dd）
	 */
	public static String beforNumDay(Date date, int day) {
		return CalendarUtil.beforNumDay(date, day);
	}

	/**
	 * 32 位小写 MD5
	 */
	public static String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff and %02x gives two hex digits per byte, keeping leading zeros,
				// so 16 digest bytes yield 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// On failure the decimal hashCode is returned instead of a digest.
			return String.valueOf(str.hashCode());
		}
	}
}
