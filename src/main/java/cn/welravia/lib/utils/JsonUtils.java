package cn.welravia.lib.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON through Gson. Values read without a bean come back as Gson maps them: numbers as Double.
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	public static Object parseJson2Object(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static Object jsonToBean(String json, Class<?> cls) {
		return gson.fromJson(json, cls);
	}

	public static Object jsonToList(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String objectToJson(Object object) {
		return gson.toJson(object);
	}

	/**
	 * The value of a top-level key, or null when the key is absent.
	 */
	public static Object getJsonValue(String json, String key) {
		// Gson maps a JSON object to a Map, and a top-level value other than an object throws
		// JsonSyntaxException. Null input gives a null map, hence the check. Example: {"n":5}
		// gives 5.0 for "n".
		Map<?, ?> map = gson.fromJson(json, Map.class);
		return map == null ? null : map.get(key);
	}
}
