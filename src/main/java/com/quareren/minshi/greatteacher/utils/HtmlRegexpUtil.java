/*
 * Strips markup with three regular expressions, removing script and style blocks with their
 * contents first so that the generic tag pass does not leave their code behind, then trims the
 * result.
 */
package com.quareren.minshi.greatteacher.utils;

import java.util.regex.Pattern;

/**
 * HTML 标签处理
 */
public class HtmlRegexpUtil {

	private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
	private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
	private static final Pattern TAG = Pattern.compile("<[^>]+>");

	/**
	 * 去掉字符串中的 HTML 标签（script、style 连同内容一起去掉）
	 */
	public static String delHTMLTag(String htmlStr) {
		if (htmlStr == null) {
			return null;
		}
		htmlStr = SCRIPT.matcher(htmlStr).replaceAll("");
		htmlStr = STYLE.matcher(htmlStr).replaceAll("");
		htmlStr = TAG.matcher(htmlStr).replaceAll("");
		return htmlStr.trim();
	}
}
