/*
 * Callbacks a websocket client reports to: incoming text, connect outcome and close.
 */
package com.cn.talvivia.base.websocket;

public interface IReceiveMessage {
    public void onMessage(String msg);
    public void onConnectSuccess();
    public void onConnectFailed();
    public void onClose();
}
