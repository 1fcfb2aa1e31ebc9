/*
 * Serializes a list of objects by reflection. Each element becomes a JSON object keyed by the
 * non-static field names its own class declares. A field value whose exact class is in clazzList
 * is expanded the same way, recursively. A null list gives "[]" and a null element gives {}.
 */
package com.quareren.minshi.greatteacher.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 对象列表转 JSON 字符串
 */
public class Json2ObjectUtil {

	/**
	 * 把列表中每个对象的字段（字段名为键）写成 JSON 数组字符串；
	 * 字段值的类型在 clazzList 中时按同样方式展开为 JSON 对象，clazzList 可为 null
	 */
	public static String simpleListToJsonStr(List<?> list, List<Class> clazzList) throws Exception {
		JSONArray array = new JSONArray();
		if (list != null) {
			for (Object obj : list) {
				array.put(toJsonObject(obj, clazzList));
			}
		}
		return array.toString();
	}

	private static JSONObject toJsonObject(Object obj, List<Class> clazzList) throws Exception {
		JSONObject json = new JSONObject();
		if (obj == null) {
			return json;
		}
		for (Field field : obj.getClass().getDeclaredFields()) {
			// Static fields are skipped. Inherited fields never appear because getDeclaredFields
			// covers only the element's own class.
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			Object value = field.get(obj);
			// The check is an exact class match through contains, so a subclass of a listed class
			// is not expanded. Other values are put in as they are.
			if (value != null && clazzList != null && clazzList.contains(value.getClass())) {
				value = toJsonObject(value, clazzList);
			}
			// Android's JSONObject.put with a null value removes the key, so null fields are left
			// out of the output.
			json.put(field.getName(), value);
		}
		return json;
	}
}
