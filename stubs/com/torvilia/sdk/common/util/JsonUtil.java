/** Stand-in for the ad SDK's JSON helper over org.json. */
package com.torvilia.sdk.common.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    /** null when the text is empty or no JSON object. */
    public static JSONObject parse(String text) {
        try {
            return text == null ? null : new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static int getInt(String key, JSONObject json) {
        return json == null ? 0 : json.optInt(key);
    }

    public static String getString(String key, JSONObject json) {
        return json == null ? "" : json.optString(key);
    }

    public static JSONArray getArray(String key, JSONObject json) {
        return json == null ? null : json.optJSONArray(key);
    }
}
