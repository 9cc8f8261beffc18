/*
 * Parses a server JSON response into a root object, a result code, a message and a payload node
 * that is either an object or an array. Parts of the payload are then mapped with a Gson set up
 * for dates. Each constructor builds gson and the static format, then runs one parsing path. The
 * paths differ in which key holds the code (ret, error or status) and which holds the payload
 * (json or rows). Any failure inside a parsing path's try block sets ret to 2 and msg to the
 * connection-failed text. The mapping helpers return null when their source node is absent or Gson
 * throws JsonSyntaxException.
 */
package com.ixdalio.rx.utils;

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
    /**
     * Values for the whatJson constructor. Only RONGXUENEW_JSON is tested there; any other value
     * leaves ret and status null.
     */
    public static final String PASSPORT_JSON = "PASSPORT_JSON";
    public static final String RONGXUENEW_JSON = "RONGXUENEW_JSON";
    public static final String INTERFACE_JSON = "INTERFACE_JSON";
    private Gson gson;
    /**
     * rootNode is the whole response. At most one of jsonNode and jsonArray is set, depending on
     * the payload's shape.
     */
    private JsonObject rootNode;
    private JsonObject jsonNode;
    private JsonArray jsonArray;
    /**
     * null when the response has no code key; 2 after a parsing failure.
     */
    private Integer ret;
    private String msg;
    private Integer status;
    private static String dft = "yyyy-MM-dd HH:mm:ss";
    /**
     * format is static and every constructor replaces it; DateSerializerUtil parses with its own
     * formatter built from dft on each call.
     */
    private static SimpleDateFormat format;

    /**
     * @param json
     * @param isPassPort true就是检验ret（passport），fasle检验error（systematic）
     */
    public ResponseJsonUtil(String json, boolean isPassPort) {
        // Date values go through DateSerializerUtil, which reads them with the dft pattern and
        // writes them as epoch milliseconds.
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(dft).create();
        format = new SimpleDateFormat(dft);
        init(json, isPassPort);
    }


    /**
     * Reads only "status" and "message" and extracts no payload, so the getJson helpers return
     * null after this constructor. For example, {"status":0,"message":"ok"} gives ret 0, status 0
     * and msg "ok".
     */
    public ResponseJsonUtil(String json, String whatJson) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(dft).create();
        format = new SimpleDateFormat(dft);
        JsonParser parser = new JsonParser();
        JsonElement retNode = null;
        try {
            rootNode = parser.parse(json).getAsJsonObject();
            if (RONGXUENEW_JSON.equals(whatJson)) {
                retNode = rootNode.get("status");
            }

            if (retNode != null) {
                // The same value is stored in both ret and status, so either getter works with
                // this format.
                ret = retNode.getAsInt();
                status = retNode.getAsInt();
            }

            JsonElement msgNode = rootNode.get("message");
            if (msgNode != null) {
                msg = msgNode.getAsString();
            }

        } catch (Exception e) {
            // A parse failure sets status to 2 as well, so callers that check getStatus see the
            // failure too.
            ret = 2;
            status = 2;
            msg = "连接失败.";
        }
    }

    private void init(String json, boolean isPassPort) {
        JsonParser parser = new JsonParser();
        // json.length() runs outside the try, so a null json throws here instead of taking the ret
        // 2 fallback.
        Log.i("ResponseJsonUtil", "" + json.length());
        try {
            rootNode = parser.parse(json).getAsJsonObject();
            JsonElement retNode = null;
            JsonElement msgNode = null;
            JsonElement je;
            // The test looks at the raw text, so "rows" appearing anywhere, even inside a value,
            // makes this path look up the rows key first. For example, {"json":{"note":"rows"}}
            // has no rows key, so the lookup falls back to json.
            if (json.contains("rows")) {
                je = rootNode.get("rows");
                if (je == null) {
                    je = rootNode.get("json");
                }
            } else {
                je = rootNode.get("json");
            }
            // A missing payload or a JSON null leaves jsonNode and jsonArray both null. A
            // primitive payload also sets neither.
            if (je == null || je.isJsonNull()) {

            } else {
                if (je.isJsonObject()) {
                    jsonNode = je.getAsJsonObject();
                } else if (je.isJsonArray()) {
                    jsonArray = je.getAsJsonArray();
                }
            }

            // With isPassPort the code is read from "ret", otherwise from "error". The message
            // comes from "msg" in both cases.
            if (isPassPort) {
                retNode = rootNode.get("ret");
                msgNode = rootNode.get("msg");
            } else {
                retNode = rootNode.get("error");
                msgNode = rootNode.get("msg");
            }
            if (retNode != null) {
                // getAsInt on a non-numeric value throws. The catch then replaces ret with 2 and
                // msg with the connection-failed text.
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

    public ResponseJsonUtil(String json) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(dft).create();
        format = new SimpleDateFormat(dft);
        init(json);
    }

    /**
     * Reads only "error" and "msg"; the payload fields stay null.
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

    public ResponseJsonUtil(String json, boolean isPassPort, boolean isJson) {
        gson = new GsonBuilder().registerTypeAdapter(Date.class, new DateSerializerUtil()).setDateFormat(dft).create();
        format = new SimpleDateFormat(dft);
        init(json, isPassPort, isJson);
    }

    private void init(String json, boolean isPassPort, boolean isJson) {
        JsonParser parser = new JsonParser();
        Log.i("ResponseJsonUtil", "" + json.length());
        try {
            rootNode = parser.parse(json).getAsJsonObject();
            JsonElement je;
            // The caller picks the payload key explicitly instead of relying on the text search
            // used by the two-argument init.
            if (isJson) {
                je = rootNode.get("json");
            } else {
                je = rootNode.get("rows");
            }
            if (je == null || je.isJsonNull()) {

            } else {
                if (je.isJsonObject()) {
                    jsonNode = je.getAsJsonObject();
                } else if (je.isJsonArray()) {
                    jsonArray = je.getAsJsonArray();
                }
            }
            JsonElement retNode;
            JsonElement msgNode;
            if (isPassPort) {
                retNode = rootNode.get("ret");
                msgNode = rootNode.get("msg");
                if (retNode != null) {
                    ret = retNode.getAsInt();
                }
            } else {
                retNode = rootNode.get("error");
                msgNode = rootNode.get("msg");
                if (retNode != null) {
                    // The error code is read as a string and then parsed, so both 0 and "0" give
                    // 0. Non-numeric text makes parseInt throw, which leads to ret 2.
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
     * Date handling here uses the caller's pattern alone, without DateSerializerUtil.
     */
    public ResponseJsonUtil(String json, String dateformat, boolean isPassPort) {
        gson = new GsonBuilder().setDateFormat(dateformat).create();
        format = new SimpleDateFormat(dateformat);
        init(json, isPassPort);
    }

    /**
     * Returns null when the payload was an array or absent.
     */
    public <T> T getJsonByNode(Type typeOfT) {
        try {
            if (jsonNode != null) {
                return gson.fromJson(jsonNode, typeOfT);
            }
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    public <T> T getJsonByNodeList(Type typeOfT) {
        try {
            if (this.jsonArray != null) {
                JsonArray jsonArray = this.jsonArray;
                return gson.fromJson(jsonArray, typeOfT);
            }
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    /**
     * A blank nodeName maps the whole payload object. Otherwise the named child array is mapped; a
     * missing child gives null from getAsJsonArray, which Gson maps to null.
     */
    public <T> T getJsonListNode(String nodeName, Type typeOfT) {
        try {
            if (jsonNode != null) {
                if (StringUtils.isBlank(nodeName)) {
                    return gson.fromJson(jsonNode, typeOfT);
                } else {
                    JsonArray jsonArray = jsonNode.getAsJsonArray(nodeName);
                    return gson.fromJson(jsonArray, typeOfT);
                }
            }
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    /**
     * Same as getJsonListNode, but the named child is read as an object.
     */
    public <T> T getJsonNode(String nodeName, Type typeOfT) {
        try {
            if (jsonNode != null) {
                if (StringUtils.isBlank(nodeName)) {
                    return gson.fromJson(jsonNode, typeOfT);
                } else {
                    JsonObject jsonArray = jsonNode.getAsJsonObject(nodeName);
                    return gson.fromJson(jsonArray, typeOfT);
                }
            }
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    /**
     * The second catch also absorbs other exceptions, such as a child that is not an array, and
     * returns null.
     */
    public <T> T toJsonListNode(JsonObject jsonobj, String nodeName, Type typeOfT) {
        if (jsonobj != null) {
            try {
                JsonArray jsonArray = jsonobj.getAsJsonArray(nodeName);
                return gson.fromJson(jsonArray, typeOfT);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e){

            }
        }
        return null;
    }

    public <T> T toJsonListNode(JsonArray ja, Type typeOfT) {
        if (ja != null) {
            try {
                return gson.fromJson(ja, typeOfT);
            } catch (JsonSyntaxException e) {
            }
        }
        return null;
    }

    /**
     * result stays null when jsonobj is null or the mapping fails.
     */
    public <T> T toJsonNode(JsonObject jsonobj, String nodeName, Type typeOfT) {
        T result = null;
        if (jsonobj != null) {
            try {
                result = gson.fromJson(jsonobj.getAsJsonObject(nodeName), typeOfT);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public Integer getRet() {
        return ret;
    }

    /**
     * Set only by the whatJson constructor; null after the other constructors.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * Normalizes the message and overwrites the field. A blank message becomes the
     * connection-failed text, and a message over 50 characters, such as a raw error dump, becomes
     * the server-error text.
     */
    public String getMsg() {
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

    /**
     * Date adapter registered by every constructor except the one that takes a date format.
     */
    private static class DateSerializerUtil implements JsonSerializer<Date>, JsonDeserializer<Date> {
        @Override
        public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
            // Writes the date as epoch milliseconds, while deserialize expects a dft-pattern
            // string. A written value therefore does not read back through this adapter.
            return new JsonPrimitive(date.getTime());
        }

        @Override
        public Date deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            Date date = null;
            if (element != null) {
                try {
                    // A blank string yields a null Date. A string that does not match dft is
                    // logged and also yields null.
                    if (!StringUtils.isBlank(element.getAsJsonPrimitive().getAsString())) {
                        date = new SimpleDateFormat(dft).parse(element.getAsJsonPrimitive().getAsString());
                    }
                } catch (ParseException e) {
                    Log.v("ResponseJsonUtil", element.toString() + " 时间格式出现错误." + e.getMessage());
                }
            }
            return date;
        }
    }
}
