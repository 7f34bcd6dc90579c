package com.cn.jalnevel.lib_netty.ymodem;

/**
 * YMODEM 传输的公共定义
 */
public class Modem {

    /**
     * 升级进度回调
     */
    public interface OnUpdatePercentListener {
        /**
         * @param percent 0~100
         */
        void updatePercent(double percent);

        /**
         * 进度到 100 后收到飞控姿态消息，表示升级完成
         */
        void updateSuccess();
    }
}
