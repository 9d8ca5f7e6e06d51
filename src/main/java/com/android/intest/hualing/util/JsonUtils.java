/*
 * Parses JSON text into a model list or a single model. A wrong top-level shape, a type mismatch
 * or a syntax error all give null, so callers must null-check instead of catching.
 */
package com.android.intest.hualing.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps JSON keys onto model fields of the same names. Returns null instead of throwing for
 * empty, "null" or unparsable text.
 */
public class JsonUtils {
    /**
     * A single Gson instance is shared by both methods.
     */
    private static final Gson GSON = new Gson();

    public static <T> List<T> convertJsonToList(String json, Class<T> cls) {
        // The literal text "null" is treated like an empty reply.
        if (json == null || json.length() == 0 || "null".equals(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A lone object gives null, not a one-item list.
            if (!element.isJsonArray()) {
                return null;
            }
            JsonArray array = element.getAsJsonArray();
            List<T> list = new ArrayList<T>();
            for (JsonElement item : array) {
                // A JSON null element adds a null entry to the list.
                list.add(GSON.fromJson(item, cls));
            }
            return list;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T convertJsonToObject(String json, Class<T> cls) {
        if (json == null || json.length() == 0 || "null".equals(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            // A top-level array gives null here rather than its first element.
            if (!element.isJsonObject()) {
                return null;
            }
            return GSON.fromJson(element, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
