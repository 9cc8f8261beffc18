/*
 * Wraps one server JSON response string: each constructor builds a Gson instance and parses the
 * text into a root object, a payload and a status code with message. Depending on the constructor,
 * the payload comes from "json" or "rows" and lands in either jsonNode or jsonArray, the code from
 * "ret", "error" or "status", and the message from "msg" or "message". Any parse failure sets the
 * code to 2 with a fixed failure message. The get/to methods then convert the payload or any
 * caller-supplied element into typed objects, returning null where nothing is found or the JSON
 * does not fit.
 */
package com.ixdalio.notyu.utils;

import com.ixdalio.planmodule.utils.StringUtils;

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

	private JsonObject rootNode;
	/**
	 * jsonNode and jsonArray are filled only by the init methods, and at most one of them per
	 * response, depending on the payload's shape.
	 */
	private JsonObject jsonNode;
	private JsonArray jsonArray;
	private Gson gson;
	private Integer ret;
	private static String dft = "yyyy-MM-dd HH:mm:ss";
	private String msg;
	private Integer status;
	/**
	 * Read by DateSerializerUtil when a date arrives as text, so it must be set before any
	 * conversion runs; every constructor assigns it before parsing.
	 */
	private SimpleDateFormat format;
	public static final String PASSPORT_JSON = "PASSPORT_JSON";
	public static final String INTERFACE_JSON = "INTERFACE_JSON";
	public static final String RONGXUENEW_JSON = "RONGXUENEW_JSON";

	/**
	 * Registered on the Gson instance, so Date values go through this adapter instead of the
	 * pattern passed to setDateFormat.
	 */
	private class DateSerializerUtil implements JsonSerializer<Date>,
			JsonDeserializer<Date> {
		@Override
		public JsonElement serialize(final Date date, final Type type,
				final JsonSerializationContext jsc) {
			// Dates are written as epoch milliseconds, not as text in the dft pattern.
			return new JsonPrimitive(date.getTime());
		}

		@Override
		public Date deserialize(final JsonElement jsonElement, final Type type,
				final JsonDeserializationContext jdc) throws JsonParseException {
			Date date = null;
			try {
				if (jsonElement == null) {
					return null;
				}
				// A numeric value is read as epoch milliseconds, for example 1500000000000 becomes
				// new Date(1500000000000L).
				if (jsonElement.getAsJsonPrimitive().isNumber()) {
					return new Date(jsonElement.getAsJsonPrimitive().getAsLong());
				}
				if (StringUtils.isBlank(jsonElement.getAsJsonPrimitive()
						.getAsString())) {
					return null;
				}
				// Text is parsed with format; a string that does not match the pattern is logged
				// and yields null.
				date = format.parse(jsonElement.getAsJsonPrimitive()
						.getAsString());
			} catch (ParseException e) {
				Log.v("ResponseJsonUtil",
						jsonElement.toString() + " 时间格式出现错误."
								+ e.getMessage());
				return date;
			}
			return date;
		}
	}

	public ResponseJsonUtil(final String data, final boolean isPassPort) {
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateSerializerUtil())
				.setDateFormat(dft).create();
		format = new SimpleDateFormat(dft);
		init(data, isPassPort);
	}
	
	public ResponseJsonUtil(String data, String dateformat, boolean isPassPort) {
        // No DateSerializerUtil is registered here, so Date fields follow only Gson's handling of
        // the given pattern and numeric timestamps are not converted by this class.
        gson = new GsonBuilder().setDateFormat(dateformat).create();
        format = new SimpleDateFormat(dateformat);
        init(data, isPassPort);
    }

	public ResponseJsonUtil(final String data,final String json) {
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateSerializerUtil())
				.setDateFormat(dft).create();
		format = new SimpleDateFormat(dft);
		JsonParser parser = new JsonParser();
		JsonElement ret_node =null;
		try {
			rootNode = parser.parse(data).getAsJsonObject();
			// The if covers only the next line, so "status" is read only when json equals
			// RONGXUENEW_JSON; otherwise ret_node stays null and ret and status stay unset.
			if(RONGXUENEW_JSON.equals(json))
			ret_node = rootNode.get("status");
			if (ret_node != null) {
				ret = ret_node.getAsInt();
				status = ret_node.getAsInt();
			}
			// "message" is read whatever the json flag, and this constructor fills no payload, so
			// getJsonByNode and getJsonByNodeList return null afterward.
			ret_node = rootNode.get("message");
			if (ret_node != null) {
				msg = ret_node.getAsString();
			}
		} catch (Exception e) {
			ret = 2;
			status = 2;
			msg = "连接失败.";
		}
		
	}
	
	private void init(final String str, final boolean isPassPort) {
		JsonParser parser = new JsonParser();
		// A null str throws here, before the try, so the exception reaches the caller instead of
		// setting code 2.
		Log.i("ResponseJsonUtil", str.length() + "");
		try {
			// 把json字符串转换成到对象节点
			rootNode = parser.parse(str).getAsJsonObject();
			// 获取对象节点下面的第一个节点
			JsonElement json_node = null;
			// The test is on the raw text, so "rows" appearing anywhere, even inside a value,
			// switches to the "rows" lookup, which falls back to "json" if that member is missing.
			if (str.contains("rows")) {
				json_node = rootNode.get("rows");
				if (json_node == null) {
					json_node = rootNode.get("json");
				}
			} else {
				json_node = rootNode.get("json");
			}
			// A primitive payload is ignored, leaving both jsonNode and jsonArray null.
			if (json_node != null && !json_node.isJsonNull()) {
				if (json_node.isJsonObject()) {
					jsonNode = json_node.getAsJsonObject();
				} else if (json_node.isJsonArray()) {
					jsonArray = json_node.getAsJsonArray();
				}
			}
			if (isPassPort) {
				// 获取返回值
				json_node = rootNode.get("ret");
				// 获取返回信息
				JsonElement msgNode = rootNode.get("msg");
				if (json_node != null) {
					// A non-numeric value makes getAsInt throw, which the catch below turns into
					// code 2.
					ret = json_node.getAsInt();
				}
				if (msgNode != null) {
					msg = msgNode.getAsString();
				}
			} else {
				// 获取返回值
				json_node = rootNode.get("error");
				// 获取返回信息
				JsonElement msgNode = rootNode.get("msg");
				if (json_node != null) {
					ret = json_node.getAsInt();
				}
				if (msgNode != null) {
					msg = msgNode.getAsString();
				}
			}
		} catch (Exception e) {
			ret = 2;
			msg = "连接失败.";
		}
	}

	public ResponseJsonUtil(final String data) {
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateSerializerUtil())
				.setDateFormat(dft).create();
		format = new SimpleDateFormat(dft);
		init(data);
	}

	/**
	 * Reads only the code and message; no payload is stored, so the payload getters return null.
	 */
	private void init(final String str) {
		JsonParser parser = new JsonParser();
		Log.i("ResponseJsonUtil", str.length() + "");
		try {
			rootNode = parser.parse(str).getAsJsonObject();
			JsonElement json_node = rootNode.get("error");
			// 获取返回信息
			JsonElement msgNode = rootNode.get("msg");
			if (json_node != null) {
				ret = json_node.getAsInt();
			}
			if (msgNode != null) {
				msg = msgNode.getAsString();
			}
		} catch (Exception e) {
			ret = 2;
			msg = "连接失败.";
		}
	}

	public ResponseJsonUtil(final String str, final boolean isPassPort,
			final boolean isJson) {
		gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new DateSerializerUtil())
				.setDateFormat(dft).create();
		format = new SimpleDateFormat(dft);
		init(str, isPassPort, isJson);
	}

	private void init(final String str, final boolean isPassPort,
			final boolean isJson) {
		JsonParser parser = new JsonParser();
		Log.i("ResponseJsonUtil", str.length() + "");
		try {
			// 把json字符串转换成到对象节点
			rootNode = parser.parse(str).getAsJsonObject();
			// 获取对象节点下面的第一个节点
			JsonElement json_node = null;
			// Unlike the two-argument init, the key is chosen by the flag with no fallback to the
			// other name.
			if (isJson) {
				json_node = rootNode.get("json");
			} else {
				json_node = rootNode.get("rows");
			}
			if (json_node != null && !json_node.isJsonNull()) {
				if (json_node.isJsonObject()) {
					jsonNode = json_node.getAsJsonObject();
				} else if (json_node.isJsonArray()) {
					jsonArray = json_node.getAsJsonArray();
				}
			}
			if (isPassPort) {
				// 获取返回值
				json_node = rootNode.get("ret");
				// 获取返回信息
				JsonElement msgNode = rootNode.get("msg");
				if (json_node != null) {
					ret = json_node.getAsInt();
				}
				if (msgNode != null) {
					msg = msgNode.getAsString();
				}
			} else {
				// 获取返回值
				json_node = rootNode.get("error");
				// 获取返回信息
				JsonElement msgNode = rootNode.get("msg");
				if (json_node != null) {
					// Going through getAsString accepts the code both as a JSON number and as a
					// quoted digit string such as "0".
					ret = Integer.parseInt(json_node.getAsString());
				}
				if (msgNode != null) {
					msg = msgNode.getAsString();
				}
			}
		} catch (Exception e) {
			ret = 2;
			msg = "连接失败.";
		}
	}

	public <T> T getJsonByNode(final Type t) {
		try {
			// Only an object payload is used; an array payload needs getJsonByNodeList.
			if (jsonNode != null)
				return gson.fromJson(jsonNode, t);
			else
				return null;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public <T> T getJsonByNodeList(final Type t) {
		try {
			if (jsonArray != null) {
				return gson.fromJson(jsonArray, t);
			} else
				return null;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public <T> T getJsonListNode(final String nodeName, final Type t) {
		try {
			if (jsonNode != null) {
				if (StringUtils.isBlank(nodeName)) {
					return gson.fromJson(jsonNode, t);
				}
				// A missing member gives a null array, which Gson converts to null; a member that
				// is not an array throws ClassCastException, which is not caught here.
				JsonArray jsonArray = jsonNode.getAsJsonArray(nodeName);
				return gson.fromJson(jsonArray, t);
			} else
				return null;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	public <T> T getJsonNode(final String nodeName, final Type t) {
		try {
			if (jsonNode != null) {
				if (StringUtils.isBlank(nodeName)) {
					return gson.fromJson(jsonNode, t);
				}
				JsonObject jsonArray = jsonNode.getAsJsonObject(nodeName);
				return gson.fromJson(jsonArray, t);
			} else
				return null;
		} catch (JsonSyntaxException e) {
			return null;
		}
	}

	@SuppressWarnings("all")
	public <T> T toJsonListNode(final JsonObject jsonobj,
			final String nodeName, final Type t) {

		try {
			if (jsonobj != null) {
				JsonArray arrays = jsonobj.getAsJsonArray(nodeName);
				return gson.fromJson(arrays, t);
			}
		} catch (JsonSyntaxException e) {
			// The syntax error is printed and execution falls through to the final return, so
			// every failure path still ends in null.
			e.printStackTrace();
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	@SuppressWarnings("all")
	public <T> T toJsonListNode(final JsonArray ja, final Type t) {
		try {
			if (ja != null)
				return gson.fromJson(ja, t);
		} catch (JsonSyntaxException e) {
			return null;
		}
		return null;
	}

	public <T> T toJsonNode(final JsonObject jsonobj, final String nodeName,
			final Type t) {
		T v = null;
		try {
			if (jsonobj != null) {
				// Only JsonSyntaxException is caught; a member that is not an object throws to the
				// caller.
				v = gson.fromJson(jsonobj.getAsJsonObject(nodeName), t);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return v;
	}

	public Integer getRet() {
		return ret;
	}
	/**
	 * Set only by the constructor that takes a json flag; the other constructors leave it null.
	 */
	public Integer getStatus(){
		return status;
	}

	public String getMsg() {
		// The replacement is stored back into msg, so later calls keep it; for example an
		// 80-character server message becomes "服务器出现错误.".
		if (StringUtils.isBlank(msg)) {
			msg = "连接失败.";
		} else if (msg.length() > 50) {
			msg = "服务器出现错误.";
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
