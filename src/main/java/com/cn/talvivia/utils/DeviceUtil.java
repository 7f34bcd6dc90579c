/*
 * An eager singleton that supplies the device's ANDROID_ID, plus a static dp-to-pixel conversion.
 */
package com.cn.talvivia.utils;

import android.content.res.Resources;
import android.provider.Settings;

import com.cn.talvivia.base.TTApplication;

public class DeviceUtil {
    private static final DeviceUtil INSTANCE = new DeviceUtil();

    public static DeviceUtil getInstance() {
        return INSTANCE;
    }

    /** 设备id（ANDROID_ID），作为登录/退出时的 clientId */
    public String getDevicesId() {
        // Wrapped in getNotNullData, so a null from Settings.Secure comes back as "".
        return MTextUtils.getNotNullData(Settings.Secure.getString(
                TTApplication.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    /** dp 转 px（四舍五入） */
    public static int dp2px(float dp) {
        // Uses the system density; for example, 10dp at density 2.75 is 27.5, which rounds to
        // 28px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
