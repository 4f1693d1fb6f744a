/*
 * Parses a JSON object string into a raw Map with Gson.
 */
package com.solradex.common.tools;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class JsonUtils {

    /**
     * JSON 对象转 Map；不是 JSON 对象时得到空 Map
     */
    public static Map jsonToMap(String json) {
        try {
            // Gson yields null for null or empty input and throws on malformed or non-object JSON.
            // Both cases return a new empty HashMap.
            Map map = new Gson().fromJson(json, Map.class);
            if (map != null) {
                return map;
            }
        } catch (Exception e) {
        }
        return new HashMap();
    }
}
