/** Stand-in for the ad SDK's server address list: name -> address, parsed from the stored JSON. */
package com.torvilia.sdk.common.bean;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class AdAddressList {

    public final Map<String, String> addresses = new LinkedHashMap<>();

    public void parser(JSONObject json) {
        if (json == null) return;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            addresses.put(key, json.optString(key));
        }
    }

    public boolean checkEmpty() {
        return addresses.isEmpty();
    }
}
