/*
 * Carries an int event code fixed at construction, plus an optional payload that stays null until
 * setData is called.
 */
package com.cn.talvivia.activity.exam.socket;

/**
 * 在后台线程处理的事件（ThreadMode.ASYNC 订阅），与 IntEvent 分开，免得主线程订阅者也收到
 */
public class IntAsyncEvent<T> {

    private int event;
    private T data;

    public IntAsyncEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
