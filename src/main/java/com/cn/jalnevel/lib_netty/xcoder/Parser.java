/*
 * Assembles frames from bytes fed in one at a time. It returns a packet only on the byte that
 * completes a valid frame. A buffer keeps the partial frame between calls, so one Parser instance
 * must serve a single byte stream.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import java.io.ByteArrayOutputStream;

/**
 * 逐字节解析 WLink 帧（串口数据用），收齐一帧且校验通过时返回 WLinkPacket
 */
public class Parser {

    private final ByteArrayOutputStream mBuffer = new ByteArrayOutputStream();

    public WLinkPacket parse(byte c) {
        int size = mBuffer.size();
        // Bytes are dropped until 0xAA followed by 0x55 starts the buffer; a wrong second byte
        // clears the buffer.
        if ((size == 0 && (c & 0xFF) != WLinkPacket.STX1) || (size == 1 && (c & 0xFF) != WLinkPacket.STX2)) {
            mBuffer.reset();
            return null;
        }
        mBuffer.write(c);
        size++;
        // The payload length is unknown until the first 8 bytes are buffered.
        if (size < WLinkPacket.HEADER_LENGTH) {
            return null;
        }
        byte[] data = mBuffer.toByteArray();
        int len = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        if (size < WLinkPacket.HEADER_LENGTH + len + WLinkPacket.CRC_LENGTH) {
            return null;
        }
        // The buffer is reset before decoding, so the next byte starts a new frame whether or not
        // the CRC matches. A failed frame yields null.
        mBuffer.reset();
        return WLinkPacket.decodePacket(data);
    }
}
