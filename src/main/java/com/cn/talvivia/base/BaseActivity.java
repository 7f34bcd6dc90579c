/*
 * Gives every page a shared base that registers itself with ActivityStashManager while alive,
 * shows and hides one reusable loading dialog, and checks the storage permission. When that
 * permission is granted and the caller asks for it, a version request runs through DialogCallback,
 * and its result is compared with the installed BuildConfig version code. onCreate must run before
 * the page is used and onDestroy after, so the stash only holds live pages.
 */
package com.cn.talvivia.base;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cn.talvivia.BuildConfig;
import com.cn.talvivia.base.okhttp.DialogCallback;
import com.cn.talvivia.base.okhttp.ResponseBean;
import com.cn.talvivia.utils.ToastUtil;
import com.cn.talvivia.widgets.DefaultLoadingDialog;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.callbcak.CheckRequestPermissionListener;

/**
 * 所有页面的基类：登记到 ActivityStashManager，提供加载框与存储权限检查。
 * 子类自己调用 ButterKnife.bind。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoading and then reused, so repeated calls never stack a second
     * dialog.
     */
    private DefaultLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the removal in onDestroy so ActivityStashManager only lists live pages;
        // WebSocketManager takes its top entry to show exam notices.
        ActivityStashManager.add(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the page goes away, because a dialog still showing on a
        // destroyed activity leaks its window.
        hideLoading();
        ActivityStashManager.remove(this);
        super.onDestroy();
    }

    public Context getCurrentContext() {
        return this;
    }

    public void showLoading() {
        // A finishing page cannot host a new dialog window, so the call is ignored.
        if (isFinishing()) {
            return;
        }
        if (null == mLoadingDialog) {
            mLoadingDialog = new DefaultLoadingDialog(this);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 检查存储权限；isCheckVersion 为 true 时，权限通过后检查版本
     */
    public void checkPermission_SD(final boolean isCheckVersion) {
        // SoulPermission asks the user only when the permission is not yet granted; both outcomes
        // come back through this listener.
        SoulPermission.getInstance().checkAndRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new CheckRequestPermissionListener() {
            @Override
            public void onPermissionOk(Permission permission) {
                if (isCheckVersion) {
                    checkVersion();
                }
            }

            @Override
            public void onPermissionDenied(Permission permission) {
                // The toast names the refused permission so the user knows which switch to turn on
                // in system settings.
                ToastUtil.showMessage("请前往设置—权限管理，打开" + permission.getPermissionNameDesc());
            }
        });
    }

    //后台的 versionCode 大于本机的即有新版本
    private void checkVersion() {
        OkGo.<ResponseBean<JsonObject>>get(ApiConsts.getInstance().checkVersion())
                .execute(new DialogCallback<ResponseBean<JsonObject>>(this) {
                    @Override
                    protected void onSuccessd(ResponseBean<JsonObject> t) {
                        // Example: server versionCode 12 against local 11 shows the new-version
                        // toast with its name and description; 11 against 11, or a null data
                        // object, falls to the up-to-date message.
                        if (null != t.data && t.data.get("versionCode").getAsInt() > BuildConfig.VERSION_CODE) {
                            ToastUtil.showMessage("发现新版本 v" + t.data.get("versionName").getAsString() + "：" + t.data.get("description").getAsString());
                        } else {
                            ToastUtil.showMessage("当前已是最新版本 v" + BuildConfig.VERSION_NAME);
                        }
                    }
                });
    }
}
