/*
 * Static wrappers around android.util.Log that drop every message while the public isDebug flag is
 * false. One set of overloads logs under the fixed TAG, the other under a tag the caller passes,
 * and only the tagged set has a warning level.
 */
package com.cn.talvivia.utils;

import android.util.Log;

/**
 * 日志打印类
 */
public class TLog {

    /**
     * Shared tag for the single-argument overloads, so their output can be filtered together.
     */
    private final static String TAG = "TTA";
    /**
     * 是否打印日志开关
     **/
    public static boolean isDebug = true;

    private TLog() {
        // Throwing here means even reflection can't create an instance, since every member is
        // static.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    // 下面四个是默认tag的函数
    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    // 下面是传入自定义tag的函数
    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (isDebug) {
            Log.w(tag, msg);
        }
    }
}
