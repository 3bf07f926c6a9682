/*
 * Gson deserializer that turns a JSON tree into plain Java values, so whole numbers come back as
 * Long rather than Double. read recurses through the tree. Arrays become ArrayList, objects become
 * LinkedTreeMap in key order, and primitives become Boolean, String, Long or Double.
 */
package com.jallerex.attendance.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {
    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The top-level JSON must be an object. An array or primitive makes read return a List or
        // scalar, and this cast then throws ClassCastException.
        return (Map<String, Object>) read(json);
    }

    public Object read(JsonElement in) {

        if (in.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            JsonArray arr = in.getAsJsonArray();
            for (JsonElement anArr : arr) {
                list.add(read(anArr));
            }
            return list;
        } else if (in.isJsonObject()) {
            Map<String, Object> map = new LinkedTreeMap<>();
            JsonObject obj = in.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entitySet) {
                map.put(entry.getKey(), read(entry.getValue()));
            }
            return map;
        } else if (in.isJsonPrimitive()) {
            JsonPrimitive prim = in.getAsJsonPrimitive();
            if (prim.isBoolean()) {
                return prim.getAsBoolean();
            } else if (prim.isString()) {
                return prim.getAsString();
            } else if (prim.isNumber()) {
                Number num = prim.getAsNumber();
                // Whole numbers become Long, everything else Double
                if (num.doubleValue() == num.longValue()) {
                    // For example, 3.0 returns 3L, while 3.5 fails the equality and returns 3.5 as
                    // a Double.
                    return num.longValue();
                } else {
                    return num.doubleValue();
                }
            }
        }
        // JsonNull reaches this line, so null map values and array items come back as null.
        return null;
    }
}
