// Stand-in for Tencent MTA (com.tencent.stat): its JSON helper.
package com.tencent.stat.common;

import org.json.JSONException;
import org.json.JSONObject;

public class k {
    /** Puts value under key; a null value leaves json as it is. */
    public static void a(JSONObject json, String key, String value) throws JSONException {
        if (value != null) {
            json.put(key, value);
        }
    }
}
