package com.cn.talvivia.enity;

import com.google.gson.Gson;

/**
 * 发给 WebSocket 的消息，cmd 为 "open"（登录）或 "close"（退出）
 */
public class WebSockentEnity {

    private String cmd;
    private String data;
    private String accessToken;

    public WebSockentEnity(String cmd, String data, String accessToken) {
        this.cmd = cmd;
        this.data = data;
        this.accessToken = accessToken;
    }

    //转成 WebSocket 需要的 JSON
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
