/*
 * Holds a message body with two separate cursors. put methods advance the ByteBuffer's own
 * position, while get methods read at absolute offsets from a separate index. Writing and reading
 * therefore do not disturb each other, and a payload filled by decodePacket reads from offset 0.
 * ByteBuffer's default big-endian order gives the wire byte order.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * WLink 负载：容量由构造参数决定，多字节字段按大端存放。
 * put 依次写入，get 从 index 依次读出（resetIndex() 回到开头）。
 */
public class WLinkPayload {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 负载字节数
     */
    public int length;
    public final ByteBuffer payload;
    private int index;

    public WLinkPayload(int length) {
        // A negative length becomes a zero-capacity buffer instead of failing in allocate.
        this.length = Math.max(length, 0);
        payload = ByteBuffer.allocate(this.length);
    }

    public void resetIndex() {
        index = 0;
    }

    /**
     * Returns the backing array itself at full capacity, not a copy of the written part.
     */
    public byte[] getData() {
        return payload.array();
    }

    /**
     * Reading past the capacity throws IndexOutOfBoundsException from ByteBuffer.
     */
    public byte getByte() {
        return payload.get(index++);
    }

    public short getUnsignedByte() {
        return (short) (getByte() & 0xFF);
    }

    public short getShort() {
        short v = payload.getShort(index);
        index += 2;
        return v;
    }

    public int getUnsignedShort() {
        return getShort() & 0xFFFF;
    }

    public int getInt() {
        int v = payload.getInt(index);
        index += 4;
        return v;
    }

    public long getUnsignedInt() {
        // For example, bytes FF FF FF FF are read as 4294967295 rather than -1.
        return getInt() & 0xFFFFFFFFL;
    }

    public long getLong() {
        long v = payload.getLong(index);
        index += 8;
        return v;
    }

    public long getUnsignedLong() {
        // Returns the same 64 bits as getLong, since no wider primitive exists.
        return getLong();
    }

    public float getFloat() {
        return Float.intBitsToFloat(getInt());
    }

    /**
     * 读取 len 个字节的 UTF-8 文本，len 不大于 0 时返回 ""
     */
    public String getString(int len) {
        // The length is clamped to the bytes left: with length 10 and index 6, a request for 8
        // reads 4.
        len = Math.min(len, length - index);
        if (len <= 0) {
            return "";
        }
        String s = new String(payload.array(), index, len, UTF_8);
        index += len;
        return s;
    }

    public void putByte(byte data) {
        // Writing past the capacity throws BufferOverflowException, so the constructor length must
        // cover every put.
        payload.put(data);
    }

    public void putUnsignedByte(short data) {
        payload.put((byte) data);
    }

    public void putShort(short data) {
        payload.putShort(data);
    }

    public void putUnsignedShort(int data) {
        payload.putShort((short) data);
    }

    public void putInt(int data) {
        payload.putInt(data);
    }

    public void putUnsignedInt(long data) {
        payload.putInt((int) data);
    }

    public void putLong(long data) {
        payload.putLong(data);
    }

    public void putUnsignedLong(long data) {
        payload.putLong(data);
    }

    public void putFloat(float data) {
        payload.putFloat(data);
    }

    /**
     * 原样写入 UTF-8 字节（不带长度和结束符）
     */
    public void putString(String data) {
        // Writes the encoded byte count, not the character count; one Chinese character takes 3
        // bytes, so size the payload from getBytes.
        payload.put(data.getBytes(UTF_8));
    }
}
