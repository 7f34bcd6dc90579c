package com.cn.talvivia.utils;

import android.provider.Settings;

import com.cn.talvivia.base.TTApplication;

public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    /** 设备id（ANDROID_ID），作为登录/退出时的 clientId */
    public String getDevicesId() {
        return MTextUtils.getNotNullData(Settings.Secure.getString(
                TTApplication.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
    }
}
