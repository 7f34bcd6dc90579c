/*
 * Shares one Gson instance for all conversions. toObject catches syntax errors, logs the offending
 * input and returns null instead of throwing.
 */
package com.cn.talvivia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toString(Object object) {
        return GSON.toJson(object);
    }

    /** 解析失败时返回 null */
    public static <T> T toObject(String json, Type type) {
        try {
            // Takes a Type rather than a Class, so callers can pass generic types such as a list
            // type built with TypeToken.
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            TLog.e("GsonUtils", "bad json: " + json);
            return null;
        }
    }
}
