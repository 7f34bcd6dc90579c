/*
 * Shows toasts from any thread by sending every overload to showMessage(Context, String, int).
 * That method skips empty text and posts the work to the main looper. The same Toast is reused
 * from then on, with its text and duration replaced. Because of that, quick calls in a row update
 * one toast instead of queuing several, and the Context only matters for the first toast ever
 * made.
 */
package com.cn.talvivia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.cn.talvivia.base.TTApplication;

public class ToastUtil {
    /**
     * Bound to the main looper so callers on background threads can still show toasts.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast = null;

    /**
     * 通过TTApplication简单的传个context
     *
     * @param message
     */

    public static void showMessage(@StringRes int message) {
        showMessage(TTApplication.getApplication(), TTApplication.getApplication().getString(message), Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message) {
        showMessage(TTApplication.getApplication(), message, Toast.LENGTH_SHORT);
    }


    public static void showMessageLong(String message) {
        showMessage(TTApplication.getApplication(), message, Toast.LENGTH_LONG);
    }

    public static void showMessageLong(@StringRes int message) {
        showMessage(TTApplication.getApplication(), TTApplication.getApplication().getString(message), Toast.LENGTH_LONG);
    }

    public static void showMessageLong(Context context, String message) {
        showMessage(context, message, Toast.LENGTH_LONG);
    }

    /**
     * 也可以传递context
     *
     * @param context
     * @param message
     * @param duration
     */
    protected static void showMessage(final Context context, final String message, final int duration) {
        if (MTextUtils.getInstance().isEmpty(message)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(message);
                    toast.setDuration(duration);
                } else {
                    // A null context only matters before the shared toast exists; after that it is
                    // ignored.
                    if (context == null)
                        return;
                    // Keeps the application context, because the static toast outlives any
                    // Activity passed in.
                    toast = Toast.makeText(context.getApplicationContext(), message, duration);
                }
                toast.show();
            }
        });

    }

}
