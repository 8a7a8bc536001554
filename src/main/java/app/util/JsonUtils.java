/*
 * Converts between org.json types and plain Java collections. parseJsonToMap parses text and
 * passes it to jsonObjectToMap, which together with jsonArrayToList recurses so that nested
 * objects become HashMaps and arrays become ArrayLists. mapToJsonString goes the other way through
 * toJsonValue, which rebuilds nested maps and lists as JSONObject and JSONArray. Failures are
 * printed and give null or partial results rather than exceptions.
 */
package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

/**
 * 
 * 注释：json解析
 *
 */
public class JsonUtils {
	/**
	 * 将json数组递归转成java list
	 * @param jsonArray
	 * @return
	 */
	@SuppressWarnings({  "rawtypes", "unchecked" })
	private static ArrayList jsonArrayToList(JSONArray jsonArray) {
		// A null array gives null; an exception partway through returns the elements added so far.
		ArrayList list = null;

		if (jsonArray != null) {
			list = new ArrayList();
			try {
				for (int i = 0; i < jsonArray.length(); i++) {
					Object value = jsonArray.get(i);
					if (value instanceof JSONObject) {
						value = jsonObjectToMap((JSONObject) value);
					} else if (value instanceof JSONArray) {
						value = jsonArrayToList((JSONArray) value);
					}
					// Scalars, including JSONObject.NULL, are added unchanged.
					list.add(value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * JSONObject转字符串
	 * @param jsonObject
	 * @return
	 */
	public static String toJsonString(JSONObject jsonObject) {
		String json = null;
		if (jsonObject != null) {
			json = jsonObject.toString();
		}
		return json;
	}

	/**
	 * 将jsonObject递归转成java map
	 * @param jsonObject
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private static Map jsonObjectToMap(JSONObject jsonObject) {

		Map ret = null;

		if (jsonObject != null) {
			// A HashMap is used, so the source key order is not kept.
			ret = new HashMap();
			try {
				Iterator it = jsonObject.keys();

				while (it.hasNext()) {
					String key = (String) it.next();

					Object value = jsonObject.get(key);

					if (value instanceof JSONObject) {
						value = jsonObjectToMap((JSONObject) value);
					} else if (value instanceof JSONArray) {
						value = jsonArrayToList((JSONArray) value);
					}
					ret.put(key, value);
				}

			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 解析json字符串为JSONObject，失败返回null
	 * @param src
	 * @return
	 */
	public static JSONObject parseJsonObject(String src) {
		try {
			// Any parse failure, including a null or malformed src, is caught and gives null.
			return new JSONObject(src);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * json转map
	 * @param params
	 * @return
	 */
	@SuppressWarnings({ "rawtypes"})
	public static Map parseJsonToMap(String params) {
		Map map= null ;
		if (params == null) {
			return null;
		} 
		try {
			JSONObject jsonObject = new JSONObject(params);
			 // A malformed string leaves map null, the same result as a null params.
			 map = JsonUtils.jsonObjectToMap(jsonObject);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}

	
	/**
	 * json转换 只能处理java map 对象
	 * @param map
	 * @return
	 */
	public static String mapToJsonString(Map<String, Object> map) {
		if (map == null) {
			return null;
		}

		// The map is rebuilt by toJsonValue and then serialized, e.g. {a=[1, {b=2}]} gives
		// {"a":[1,{"b":2}]}.
		return ((JSONObject) JsonUtils.toJsonValue(map)).toString();
	}

	/**
	 * 递归将map转为JSONObject、list转为JSONArray，其余值原样返回；出错返回空串
	 */
	private static Object toJsonValue(Object object) {
		try {
			if (object instanceof Map) {
				Iterator<?> it = ((Map<?, ?>) object).entrySet().iterator();
				// JSONStringer writes the object as text, which is parsed back so the caller gets
				// a JSONObject; nested results from the recursive call are written as nested JSON.
				JSONStringer stringer = new JSONStringer();
				stringer.object();
				while (it.hasNext()) {
					Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
					// Map keys must be Strings; any other key type throws, and the method returns
					// "".
					stringer.key((String) entry.getKey()).value(
							toJsonValue(entry.getValue()));
				}
				stringer.endObject();
				return new JSONObject(new JSONTokener(stringer.toString()));
			} else if (object instanceof List) {
				List<?> list = (List<?>) object;
				JSONStringer stringer = new JSONStringer();
				stringer.array();
				for (int i = 0; i < list.size(); i++) {
					stringer.value(toJsonValue(list.get(i)));
				}
				stringer.endArray();
				return new JSONArray(new JSONTokener(stringer.toString()));
			}
		} catch (Exception e) {
			return "";
		}
		// Anything that is not a Map or a List, such as a String, a number or null, is returned as
		// it is.
		return object;
	}
}
