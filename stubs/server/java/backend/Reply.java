// Part of the backend stand-in (stubs/server): the API's answer {"resCode","resMsg","resData"}.
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/** An API answer. resCode 1 means success. */
public final class Reply {
    public final int code;
    public final String msg;
    public final Object data;

    private Reply(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
        this.data = data;
    }

    /** resCode 1, resMsg "请求成功". */
    public static Reply ok(Object resData) {
        return new Reply(1, "请求成功", resData);
    }

    public static Reply ok(String msg, Object resData) {
        return new Reply(1, msg, resData);
    }

    /** resCode 0, resData "". */
    public static Reply fail(String msg) {
        return new Reply(0, msg, null);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    /** resData as a JSON value: JSONObject, JSONArray, String, number, boolean; Map/Collection/array wrapped; null → "". */
    static Object jsonValue(Object v) {
        if (v == null || v == JSONObject.NULL) {
            return "";
        }
        if (v instanceof JSONObject || v instanceof JSONArray || v instanceof String
                || v instanceof Number || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Map || v instanceof Collection || v.getClass().isArray()) {
            Object w = JSONObject.wrap(v);
            return w == null ? "" : w;
        }
        return String.valueOf(v);
    }

    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("resCode", code);
            o.put("resMsg", msg);
            o.put("resData", jsonValue(data));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
