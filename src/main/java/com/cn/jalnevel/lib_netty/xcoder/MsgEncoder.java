/*
 * Outbound Netty stage that writes each WLinkPacket's full frame bytes, from sync header through
 * CRC, into the outgoing buffer.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * 把 WLinkPacket 编码成帧；其他消息（如 ByteBuf）原样向下传递
 */
public class MsgEncoder extends MessageToByteEncoder<WLinkPacket> {

    @Override
    protected void encode(ChannelHandlerContext ctx, WLinkPacket msg, ByteBuf out) throws Exception {
        out.writeBytes(msg.encodePacket());
    }
}
