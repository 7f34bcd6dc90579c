/*
 * Holds the running Application in a static field for code that needs a context, and initialises
 * SoulPermission at startup.
 */
package com.cn.talvivia.base;

import android.app.Application;

import com.qw.soul.permission.SoulPermission;

/**
 * 应用入口：保存全局 Application，供工具类取 Context；初始化权限申请
 */
public class TTApplication extends Application {

    private static TTApplication sApplication;

    public static TTApplication getApplication() {
        return sApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set at startup; getApplication returns null only before this line runs.
        sApplication = this;
        SoulPermission.init(this);
    }
}
