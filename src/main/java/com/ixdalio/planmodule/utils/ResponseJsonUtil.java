/*
 * Parses a server response string into a Gson tree and exposes its parts. Each constructor first
 * builds a Gson instance and a SimpleDateFormat, then reads the root object, a status code and a
 * message. Three of the constructors also keep a payload node, as jsonNode when it is an object or
 * as jsonArray when it is an array. The typed getters turn that payload, or a named child of it,
 * into objects through the same Gson. Any exception while reading the response sets ret to 2 and
 * the message to the connection-failure text instead of propagating. Dates go through
 * DateSerializerUtil, which accepts epoch milliseconds or text in the instance's pattern, except
 * in the constructor that takes its own pattern.
 */
package com.ixdalio.planmodule.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ResponseJsonUtil {

	/**
	 * Default pattern for both the Gson date format and format in four of the five constructors;
	 * the constructor taking datefFormat uses the caller's pattern instead.
	 */
	private static String dft = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Non-static inner class, so deserialize reads the format field of the enclosing
	 * ResponseJsonUtil at call time. serialize writes a Date as its epoch milliseconds, a plain
	 * number rather than formatted text.
	 */
	private class DateSerializerUtil implements JsonSerializer<Date>,
			JsonDeserializer<Date> {

		public JsonElement serialize(Date date, Type type,
				JsonSerializationContext context) {
			return new JsonPrimitive(date.getTime());
		}

		/**
		 * A number becomes Date(millis) and non-blank text is parsed with format. Blank text, a
		 * null element or a logged ParseException all yield null, so a bad date leaves only that
		 * field null instead of failing the whole object.
		 */
		public Date deserialize(JsonElement element, Type type,
				JsonDeserializationContext context) throws JsonParseException {

			Date date = null;
			try {
				if (element != null) {
					if (element.getAsJsonPrimitive().isNumber()) {
						date = new Date(element.getAsJsonPrimitive().getAsLong());
					} else if (!StringUtils.isBlank(element.getAsJsonPrimitive()
							.getAsString())) {
						date = format.parse(element.getAsJsonPrimitive()
								.getAsString());
					}
				}
			} catch (ParseException e) {
				Log.v("ResponseJsonUtil", element.toString() + " 时间格式出现错误."
						+ e.getMessage());
			}
			return date;

		}
	}

	/**
	 * Built in each constructor before any parsing; every typed getter deserializes through it.
	 */
	private Gson gson = null;

	private JsonObject rootNode = null;
	/**
	 * After a payload-reading init, at most one of jsonNode and jsonArray is set. A primitive or
	 * JSON null payload leaves both null.
	 */
	private JsonObject jsonNode = null;
	private JsonArray jsonArray = null;
	private String msg = null;
	/**
	 * ret stays null when the response parses but has no code node; 2 marks a parse or read
	 * failure.
	 */
	private Integer ret = null;

	/**
	 * Only the (json, whatJson) constructor assigns status; the others leave it null.
	 */
	private Integer status= null;

	public Integer getStatus() {
		return status;
	}

	public static final String PASSPORT_JSON = "PASSPORT_JSON";
	public static final String INTERFACE_JSON = "INTERFACE_JSON";
	public static final String RONGXUENEW_JSON = "RONGXUENEW_JSON";//融学网
	/**
	 * Each instance holds its own format, set by its constructor, and DateSerializerUtil
	 * parses with the pattern of the instance that registered it.
	 */
	private SimpleDateFormat format = null;

	/**
	 * 通用json解析,解析失败时ret为2
	 * 
	 * @param json
	 *            解析字符串
	 * @param ispassPort
	 *            是否是passPort 如果是 true 如果不是 false
	 */
	public ResponseJsonUtil(String json, boolean ispassPort) {
		gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateSerializerUtil()).setDateFormat(dft).create();
		// The adapter reads format only when deserializing, so assigning it after registration
		// works, but it must be set before any getter runs.
		format = new SimpleDateFormat(dft);
		init(json, ispassPort);
	}

	/**
	 * json解析,只读取status和message节点
	 * RONGXUENEW_JSON判断这个解析是否符合
	 * @param json
	 * @param whatJson
	 */
	public ResponseJsonUtil(String json, String whatJson) {
		// Reads no payload, so jsonNode and jsonArray stay null and the typed getters return null.
		// Only RONGXUENEW_JSON reads "status", copying it into both ret and status. Any other
		// whatJson leaves them null unless an exception sets both to 2.
		gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateSerializerUtil()).setDateFormat(dft).create();
		format = new SimpleDateFormat(dft);
		JsonParser parser = new JsonParser();
		try {

			rootNode = parser.parse(json).getAsJsonObject();
			JsonElement retNode = null;

			if (RONGXUENEW_JSON.equals(whatJson)) {
				retNode = rootNode.get("status");
			}

			if (retNode != null) {
				ret = retNode.getAsInt();
				status = retNode.getAsInt();
			}

			// The message key here is "message", unlike "msg" in the init methods.
			JsonElement msgNode = rootNode.get("message");
			if (msgNode != null) {
				msg = msgNode.getAsString();
			}

		} catch (Exception e) {
			ret = 2;
			status = 2;
			msg = "连接失败.";
		}
	}

	private void init(String json, boolean ispassPort) {

		JsonParser parser = new JsonParser();
		// json must be non-null: its length is read before the try, so a null argument throws
		// instead of setting ret to 2.
		Log.i("ResponseJsonUtil", "" + json.length());
		try {
			rootNode = parser.parse(json).getAsJsonObject();
			JsonElement je = null;
			// contains searches the whole text, so "rows" appearing in any key or value selects
			// this branch. Without a top-level rows member it falls back to json, e.g.
			// {"json":{},"note":"rows"} still yields the json object.
			if (json.contains("rows")) {
				je = rootNode.get("rows");
				if (je == null) {
					je = rootNode.get("json");
				}
			} else {
				je = rootNode.get("json");
			}
			if (je != null) {
				if (!je.isJsonNull()) {
					if (je.isJsonObject()) {
						jsonNode = je.getAsJsonObject();
					} else if (je.isJsonArray()) {
						jsonArray = je.getAsJsonArray();
					}
				}
			}

			JsonElement retNode = null;
			JsonElement msgNode = null;
			// Passport responses carry the code under "ret", others under "error"; both read the
			// message from "msg".
			if (ispassPort) {
				retNode = rootNode.get("ret");
				msgNode = rootNode.get("msg");
			} else {
				retNode = rootNode.get("error");
				msgNode = rootNode.get("msg");
			}

			if (retNode != null) {
				// getAsInt on non-numeric text throws NumberFormatException into the catch.
				// jsonNode or jsonArray may already be set by then while ret becomes 2.
				ret = retNode.getAsInt();
			}

			if (msgNode != null) {
				msg = msgNode.getAsString();
			}
		} catch (Exception e) {
			ret = 2;
			msg = "连接失败.";
		}

	}

	/**
	 * json解析,只读取error和msg节点
	 * @param json
	 */
	public ResponseJsonUtil(String json) {
		gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateSerializerUtil()).setDateFormat(dft).create();
		format = new SimpleDateFormat(dft);
		init(json);
	}

	/**
	 * Reads only the code and the message; no payload is extracted, so the typed getters return
	 * null.
	 */
	private void init(String json) {

		JsonParser parser = new JsonParser();
		Log.i("ResponseJsonUtil", "" + json.length());
		try {
			rootNode = parser.parse(json).getAsJsonObject();

			JsonElement retNode = null;
			JsonElement msgNode = null;

			retNode = rootNode.get("error");
			msgNode = rootNode.get("msg");

			if (retNode != null) {
				ret = retNode.getAsInt();
			}

			if (msgNode != null) {
				msg = msgNode.getAsString();
			}
		} catch (Exception e) {
			ret = 2;
			msg = "连接失败.";
		}

	}

	/**
	 * 通用json解析3个参
	 * @param json
	 * @param isPassPort
	 * @param isJson
	 */
	public ResponseJsonUtil(String json, boolean isPassPort, boolean isJson) {
		gson = new GsonBuilder().registerTypeAdapter(Date.class,
				new DateSerializerUtil()).setDateFormat(dft).create();
		format = new SimpleDateFormat(dft);
		init(json, isPassPort, isJson);
	}

	private void init(String json, boolean ispassPort, boolean iSjson) {

		JsonParser parser = new JsonParser();
		Log.i("ResponseJsonUtil", "" + json.length());
		try {
			rootNode = parser.parse(json).getAsJsonObject();
			JsonElement je = null;

			// Unlike the two-argument init, the payload key is chosen by the flag rather than by
			// searching the text.
			if (iSjson) {
				je = rootNode.get("json");
			} else {
				je = rootNode.get("rows");
			}

			if (je != null) {
				if (!je.isJsonNull()) {
					if (je.isJsonObject()) {
						jsonNode = je.getAsJsonObject();
					} else if (je.isJsonArray()) {
						jsonArray = je.getAsJsonArray();
					}
				}
			}

			JsonElement retNode = null;
			JsonElement msgNode = null;
			if (ispassPort) {
				retNode = rootNode.get("ret");
				msgNode = rootNode.get("msg");

				if (retNode != null) {
					ret = retNode.getAsInt();
				}
			} else {
				retNode = rootNode.get("error");
				msgNode = rootNode.get("msg");

				if (retNode != null) {
					// The error code is read as text and then parsed, so both 0 and "0" give 0;
					// non-numeric text throws into the catch.
					ret = Integer.parseInt(retNode.getAsString());
				}
			}

			if (msgNode != null) {
				msg = msgNode.getAsString();
			}
		} catch (Exception e) {
			ret = 2;
			msg = "连接失败.";
		}

	}

	/**
	 * 
	 * @param json
	 *            解析字符串
	 * @param datefFormat
	 *            解析使用的日期格式
	 * @param ispassPort
	 */
	public ResponseJsonUtil(String json, String datefFormat, boolean ispassPort) {
		// No DateSerializerUtil is registered here, so dates go only through Gson's own handling
		// with datefFormat.
		gson = new GsonBuilder().setDateFormat(datefFormat).create();
		format = new SimpleDateFormat(datefFormat);
		init(json, ispassPort);
	}

	/**
	 * Returns null when there is no object payload or Gson throws JsonSyntaxException. The cast is
	 * unchecked, so a wrong T fails only at the caller's assignment.
	 */
	public <T> T getJsonByNode(Type type) {
		Object object = null;
		try {
			if (jsonNode != null) {
				object = gson.fromJson(jsonNode, type);
			}
		} catch (JsonSyntaxException e) {
		}
		return (T) object;
	}

	/**
	 * Array counterpart of getJsonByNode; type should describe a collection or array, such as a
	 * TypeToken list type.
	 */
	public <T> T getJsonByNodeList(Type type) {
		Object object = null;

		try {
			if (jsonArray != null) {
				object = gson.fromJson(jsonArray, type);
			}
		} catch (JsonSyntaxException e) {
		}
		return (T) object;
	}

	/**
	 * 用户解析节点里面的节点
	 * 
	 * @param <T>
	 * @param name
	 * @param type
	 * @return
	 */
	public <T> T getJsonListNode(String name, Type type) {
		// A blank name deserializes the whole payload object. Otherwise the named child is taken
		// as an array; a missing child is null, and Gson returns null for a null element.
		Object object = null;
		try {
			if (jsonNode != null) {
				if (StringUtils.isBlank(name)) {
					object = gson.fromJson(jsonNode, type);
				} else {
					JsonArray jsonArray = jsonNode.getAsJsonArray(name);
					object = gson.fromJson(jsonArray, type);
				}
			}
		} catch (JsonSyntaxException e) {
		}
		return (T) object;
	}

	public <T> T getJsonNode(String name, Type type) {
		Object object = null;
		try {
			if (jsonNode != null) {
				if (StringUtils.isBlank(name)) {
					object = gson.fromJson(jsonNode, type);
				} else {
					// Same lookup as getJsonListNode, but the named child is taken as an object.
					JsonObject jsonArray = jsonNode.getAsJsonObject(name);
					object = gson.fromJson(jsonArray, type);
				}
			}
		} catch (JsonSyntaxException e) {
		}
		return (T) object;
	}

	/**
	 * Works on a caller-supplied object, not the stored payload. JsonSyntaxException is printed
	 * and any other exception is swallowed; both return null.
	 */
	public <T> T toJsonListNode(JsonObject jsonobj, String name, Type type) {
		Object object = null;
		if (jsonobj != null) {
			try {
				JsonArray jsonArray = jsonobj.getAsJsonArray(name);
				object = gson.fromJson(jsonArray, type);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
			}
		}
		return (T) object;
	}

	/**
	 * Deserializes a caller-supplied array; null input or JsonSyntaxException gives null.
	 */
	public <T> T toJsonListNode(JsonArray ja, Type type) {
		Object object = null;
		if (ja != null) {
			try {
				object = gson.fromJson(ja, type);
			} catch (JsonSyntaxException e) {
			}
		}
		return (T) object;
	}

	public <T> T toJsonNode(JsonObject jsonobj, String name, Type type) {
		Object object = null;

		if (jsonobj != null) {
			try {
				object = gson.fromJson(jsonobj.getAsJsonObject(name), type);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return (T) object;
	}

	public Integer getRet() {
		return ret;
	}

	public String getMsg() {
		// Normalizes and stores the result back into msg. Blank becomes the connection-failure
		// text, and anything over 50 characters, e.g. a 60-character exception message, becomes
		// the server-error text, so later calls return the replaced value.
		if (StringUtils.isBlank(msg)) {
			msg = "连接失败.";
		} else {
			if (msg.length() > 50) {
				msg = "服务器出现错误.";
			}
		}
		return msg;
	}

	public JsonObject getRootNode() {
		return rootNode;
	}

	public JsonObject getJsonNode() {
		return jsonNode;
	}

	public Gson getGson() {
		return gson;
	}

	public JsonArray getJsonArray() {
		return jsonArray;
	}
}
