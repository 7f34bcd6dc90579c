/*
 * Contract every message class meets: build a packet from its fields, or refill its fields from a
 * payload.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * WLink 消息：pack() 生成数据包，unpack() 从负载读回字段
 */
public interface IMsgBase {

    WLinkPacket pack();

    void unpack(WLinkPayload payload);
}
