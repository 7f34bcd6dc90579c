/*
 * Routes all JSON conversion through one shared Gson object; newInstance returns that same object
 * on every call.
 */
package com.cn.jalnevel.lib_netty.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static Gson newInstance() {
        return GSON;
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toString(Object object) {
        return GSON.toJson(object);
    }
}
