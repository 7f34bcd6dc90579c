package com.cn.jalnevel.lib_netty.ymodem;

/**
 * 等待接收方应答超时
 */
public class TimeoutException extends Exception {
}
