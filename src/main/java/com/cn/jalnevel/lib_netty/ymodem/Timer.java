package com.cn.jalnevel.lib_netty.ymodem;

/**
 * 简单计时器：start() 记录开始时间，当前系统时间超过 startTime + timeout 时即视为过期。
 */
public class Timer {

    /**
     * startTime + timeout 即该 Timer 的过期时间点
     */
    private long startTime = 0;
    private long stopTime = 0;
    private long timeout = 0;

    public Timer(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 执行后，startTime 等于程序执行后当前 Timer 所在的系统时间戳
     */
    public Timer start() {
        startTime = System.currentTimeMillis();
        // Resets stopTime so isWorking() is false again until the next stop().
        stopTime = 0;
        return this;
    }

    /**
     * 执行后，stopTime 等于程序执行后当前 Timer 所在的系统时间戳
     */
    public void stop() {
        stopTime = System.currentTimeMillis();
    }

    /**
     * 当前系统时间戳是否大于 startTime + timeout，大于返回true（过期），否则返回false（没过期）
     */
    public boolean isExpired() {
        // Strict comparison: with timeout 1000 started at t, it is still live at t+1000 and
        // expired at t+1001. Before start() this is measured from 0, so it reports expired.
        return System.currentTimeMillis() > (startTime + timeout);
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public long getTotalTime() {
        return stopTime - startTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * 调用 stop() 后（stopTime 不为 0）返回 true
     */
    public boolean isWorking() {
        return stopTime != 0;
    }
}
