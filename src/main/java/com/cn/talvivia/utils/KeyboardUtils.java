/*
 * An eager singleton that hides the soft keyboard for the window that holds a given view.
 */
package com.cn.talvivia.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
    private static final KeyboardUtils INSTANCE = new KeyboardUtils();

    public static KeyboardUtils getInstance() {
        return INSTANCE;
    }

    /** 隐藏软键盘 */
    public void hideInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a missing service does nothing.
        if (imm != null && view != null) {
            // Only the view's window token is used, so any view attached to the same window works.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
