package com.cn.talvivia.base;

/**
 * EventBus 消息：type 区分事件，data 携带可选数据
 */
public class EventMsg<T> {

    private int type;
    private T data;

    public EventMsg(int type) {
        this.type = type;
    }

    public EventMsg(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
