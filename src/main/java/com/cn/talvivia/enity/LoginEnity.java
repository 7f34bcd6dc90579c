/*
 * Holds a login result: an access token, a refresh token and the signed-in user's details, all
 * read-only here.
 */
package com.cn.talvivia.enity;

/**
 * 登录返回：令牌与用户信息
 */
public class LoginEnity {

    private String accessToken;
    private String refreshToken;
    private UserDetailEnity userDetailEnity;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public UserDetailEnity getUserDetailEnity() {
        return userDetailEnity;
    }
}
