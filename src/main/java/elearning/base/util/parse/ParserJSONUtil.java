package elearning.base.util.parse;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a required key: a missing key throws, a JSON null gives null. */
public class ParserJSONUtil {
    public static String getString(String key, JSONObject object) throws JSONException {
        return object.get(key) == JSONObject.NULL ? null : object.getString(key);
    }

    public static int getInt(String key, JSONObject object) throws JSONException {
        return object.getInt(key);
    }

    public static Boolean getBoolean(String key, JSONObject object) throws JSONException {
        return object.get(key) == JSONObject.NULL ? null : object.getBoolean(key);
    }
}
