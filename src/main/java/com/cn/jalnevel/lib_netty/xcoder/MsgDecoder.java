/*
 * Netty inbound stage that cuts the byte stream into complete frames using the 2-byte payload
 * length, then turns each frame into a WLinkPacket.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

/**
 * 按长度字段切出 WLink 帧（见 WLinkPacket），校验通过后输出 WLinkPacket，校验失败的帧丢弃。
 * 参数顺序同 LengthFieldBasedFrameDecoder；帧的长度字段固定为 2 字节负载长度，
 * 其后还有 4 字节头和 2 字节校验，所以 lengthFieldLength、lengthAdjustment 由帧格式决定。
 */
public class MsgDecoder extends LengthFieldBasedFrameDecoder {

    public MsgDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength,
                      int lengthAdjustment, int initialBytesToStrip, boolean failFast) {
        // The length field is 2 bytes wide. The adjustment adds what follows it beyond the
        // payload; with lengthFieldOffset 2 it is 8-2-2+2 = 6, which covers the four
        // seq/from/to/msgid bytes plus the two CRC bytes.
        super(maxFrameLength, lengthFieldOffset, 2,
                WLinkPacket.HEADER_LENGTH - lengthFieldOffset - 2 + WLinkPacket.CRC_LENGTH,
                initialBytesToStrip, failFast);
    }

    @Override
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        // The parent returns null until a whole frame has arrived, and this method passes that
        // null on.
        ByteBuf frame = (ByteBuf) super.decode(ctx, in);
        if (frame == null) {
            return null;
        }
        try {
            byte[] bytes = new byte[frame.readableBytes()];
            frame.readBytes(bytes);
            // A null from decodePacket (bad sync, length or CRC) is not passed down the pipeline,
            // so that frame is dropped.
            return WLinkPacket.decodePacket(bytes);
        } finally {
            // The parent hands over ownership of the frame buffer; releasing it in finally frees
            // it even when decoding throws.
            frame.release();
        }
    }
}
