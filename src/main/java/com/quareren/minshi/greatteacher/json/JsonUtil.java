/*
 * Thin wrappers over one shared Gson instance, plus org.json parsing. Gson instances are
 * thread-safe, so callers on any thread can share the static one.
 */
package com.quareren.minshi.greatteacher.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类（基于 Gson）
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	/**
	 * JSON 字符串转为对象
	 */
	public static <T> T fromJson(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	/**
	 * JSON 字符串转为泛型对象（如 List）
	 */
	public static <T> T jsonObject(String json, TypeToken<T> typeToken) {
		// The TypeToken keeps the generic type. For example, new TypeToken<List<KEMU>>(){} yields
		// a List of KEMU instead of raw maps.
		return gson.fromJson(json, typeToken.getType());
	}

	/**
	 * 对象转为 JSON 字符串
	 */
	public static String toJson(Object obj) {
		return gson.toJson(obj);
	}

	/**
	 * JSON 字符串转为 JSONObject
	 */
	public static JSONObject toJSONObject(String json) throws JSONException {
		return new JSONObject(json);
	}
}
