/*
 * Keeps the login state in SharedPreferenceUtil. saveTokenInfo writes the access and refresh
 * tokens. saveUserInfo stores the user profile as Gson JSON, and getUserEnity reads it back;
 * isCoach relies on getUserEnity. hasLogin treats a non-empty access token as logged in and
 * otherwise opens the login screen. againLogin blanks the tokens and the profile, finishes the
 * tracked activities and opens that screen too. The object holds no fields of its own, so every
 * value lives only in preferences.
 */
package com.cn.talvivia.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.cn.talvivia.activity.mine.LoginActivity;
import com.cn.talvivia.base.ActivityStashManager;
import com.cn.talvivia.base.TTApplication;
import com.cn.talvivia.enity.LoginEnity;
import com.cn.talvivia.enity.UserDetailEnity;
import com.google.gson.Gson;

/**
 * 账户信息：令牌与用户保存在 SharedPreferenceUtil 中
 */
public class AccountUtil {


    private static AccountUtil sInstance;

    /**
     * Synchronized so two threads racing on first use cannot each create an instance.
     */
    public static synchronized AccountUtil getInstance() {
        if (null == sInstance) {
            sInstance = new AccountUtil();
        }
        return sInstance;
    }

    /**
     * 是否已登录（存有令牌）；未登录时打开登录页
     */
    public static boolean hasLogin() {
        if (!TextUtils.isEmpty(SharedPreferenceUtil.getStringValue(SharedPreferenceUtil.KEY_ACCESS_TOKEN))) {
            return true;
        }
        // A false answer also launches LoginActivity, so checking login and redirecting happen in
        // one call.
        toLogin();
        return false;
    }

    public static boolean isCoach() {
        UserDetailEnity user = getInstance().getUserEnity();
        // Returns false when no user is saved. The type must equal "coach" exactly, so "Coach"
        // does not match.
        return user != null && "coach".equals(user.getUserType());
    }

    public static void saveTokenInfo(LoginEnity enity) {
        // A null login result leaves the stored tokens as they were rather than clearing them.
        if (enity == null) {
            return;
        }
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_ACCESS_TOKEN, enity.getAccessToken());
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_REFRESH_TOKEN, enity.getRefreshToken());
    }

    public String getAccessToken() {
        return SharedPreferenceUtil.getStringValue(SharedPreferenceUtil.KEY_ACCESS_TOKEN);
    }

    public String getRefreshToken() {
        return SharedPreferenceUtil.getStringValue(SharedPreferenceUtil.KEY_REFRESH_TOKEN);
    }

    public void saveUserInfo(UserDetailEnity enity) {
        // Null is stored as an empty string, which getUserEnity reads back as null.
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_USER_ENITY, enity == null ? "" : new Gson().toJson(enity));
    }

    /**
     * 未保存用户时返回 null
     */
    public UserDetailEnity getUserEnity() {
        String json = SharedPreferenceUtil.getStringValue(SharedPreferenceUtil.KEY_USER_ENITY);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserDetailEnity.class);
    }

    public String getLastMoblie() {
        return SharedPreferenceUtil.getStringValue(SharedPreferenceUtil.KEY_LAST_MOBLIE);
    }

    public void saveLastMoblie(String moblie) {
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_LAST_MOBLIE, moblie);
    }

    /**
     * 清除登录信息，关闭所有页面并打开登录页
     */
    public void againLogin() {
        // Keys are blanked, not removed, because hasLogin and getUserEnity both treat an empty
        // value as absent. The last mobile number is kept.
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_ACCESS_TOKEN, "");
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_REFRESH_TOKEN, "");
        SharedPreferenceUtil.putString(SharedPreferenceUtil.KEY_USER_ENITY, "");
        // Activities are finished before LoginActivity is started, so finishAll cannot close the
        // login screen.
        ActivityStashManager.finishAll();
        toLogin();
    }

    private static void toLogin() {
        Intent intent = new Intent(TTApplication.getApplication(), LoginActivity.class);
        // The start comes from the application context rather than an activity, which Android only
        // allows with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TTApplication.getApplication().startActivity(intent);
    }
}
