/*
 * Stores and reads key-value pairs in one private SharedPreferences file, obtained fresh from the
 * application object on each call. Writes use apply, which updates the in-memory values at once
 * and writes to disk in the background. The KEY constants name the entries callers keep there.
 */
package com.cn.talvivia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.talvivia.base.TTApplication;

public class SharedPreferenceUtil {

    /**
     * 存放数据的sharedPreferences文件的默认文件名
     */
    private static final String FILE_NAME = "tt_exam_defalut";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_USER_ENITY = "user_enity";
    public static final String KEY_LAST_MOBLIE = "last_moblie";

    /**
     * 保存给定值为String的键值对
     *
     * @param key   键
     * @param value 值
     */
    public static void putString(String key, String value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getStringValue(String key) {
        SharedPreferences sp = getSharedPreferences();
        // A missing key returns "" rather than null.
        return sp.getString(key, "");
    }


    /**
     * 保存给定值为int的键值对
     *
     * @param key   键
     * @param value 值
     */
    public static void putInt(String key, int value) {
        SharedPreferences sp = getSharedPreferences();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }




    private static SharedPreferences getSharedPreferences() {
        // Depends on TTApplication.getApplication(), so the application must exist before any
        // call.
        return TTApplication.getApplication().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

}
