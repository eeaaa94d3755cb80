// Stand-in for the Kwai SDK's JSON helpers: a JSONObject of a map's entries.
package com.kwai.network.core;

import java.util.Map;

import org.json.JSONObject;

public class JsonUtils {
    public static JSONObject toJsonObject(Map<String, String> map) {
        return new JSONObject(map);
    }
}
