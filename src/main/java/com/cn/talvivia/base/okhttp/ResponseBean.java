/*
 * Holds the common {code, msg, data} wrapper of every API reply. The public fields are filled by
 * Gson and read directly by JsonCallback.
 */
package com.cn.talvivia.base.okhttp;

/**
 * 接口返回的统一外层：{code, msg, data}，code == 200 为成功
 */
public class ResponseBean<T> {
    public int code;
    public String msg;
    public T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
