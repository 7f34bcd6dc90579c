/*
 * Extends JsonCallback so that a loading dialog shows from the start of the request to its finish,
 * but only when the callback was built with an activity that is still running.
 */
package com.cn.talvivia.base.okhttp;

import android.app.Activity;
import android.content.Context;

import com.cn.talvivia.widgets.DefaultLoadingDialog;
import com.lzy.okgo.request.base.Request;

/**
 * 请求期间显示加载框的 JsonCallback
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {
    /**
     * Stays null for a non-activity context or a finishing activity, and then the request runs
     * with no dialog.
     */
    private DefaultLoadingDialog mDialog;

    public DialogCallback(Context context) {
        // 加载框需要依附于Activity
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mDialog = DefaultLoadingDialog.newInstance(context);
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The isShowing check keeps a second show from stacking on the same dialog.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // onFinish runs after both success and error, so the dialog closes either way.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
