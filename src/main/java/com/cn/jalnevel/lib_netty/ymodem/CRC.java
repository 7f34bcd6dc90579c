package com.cn.jalnevel.lib_netty.ymodem;

/**
 * 数据块校验（同 ru.sir.ymodem.CRC）
 */
public interface CRC extends ru.sir.ymodem.CRC {
}
