/*
 * Encodes and decodes a simple command message: one command byte, an eight-byte UAV serial and an
 * optional UTF-8 text tail, sent under GET_UAV_INFO with from 3 and to 2. pack sizes its packet
 * from payloadLength, which setAddition keeps at 9 plus the tail's UTF-8 byte count. unpack and
 * the byte-array constructor read the same layout back, the constructor at fixed offsets.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.common.MsgType;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import io.netty.util.ReferenceCountUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class MsgUavSimpleCmd implements IMsgBase {
    public static final short WLINK_MSG_LENGTH = 9;

    /**
     * Protected, but payloadLength follows this text only when it is set through setAddition.
     */
    protected String addition;
    private int payloadLength = WLINK_MSG_LENGTH;
    public char msgType = '|';
    /**
     * Static, so this 8-byte array is shared by every instance.
     */
    private static byte[] serialNoByteArray = new byte[8];
    private byte cmd;
    private long uavSerial;

    public MsgUavSimpleCmd(byte cmd, long uavSerial) {
        this.cmd = cmd;
        this.uavSerial = uavSerial;
    }

    /**
     * Leaves cmd and serial at 0 and payloadLength at 9, so pack then writes just the fixed bytes.
     */
    public MsgUavSimpleCmd() {
    }

    public MsgUavSimpleCmd(WLinkPacket pkg) {
        unpack(pkg.payload);
    }

    public MsgUavSimpleCmd(byte[] payload) {
        final int length = payload.length;
        // Fewer than 9 bytes leaves all fields at their defaults.
        if (length < payloadLength) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(payload, 0, length);
        try {
            setCmd(buf.get(0));

            setUavSerial(buf.getLong(1));
        } finally {
            ReferenceCountUtil.release(buf);
        }

        // Bytes after the fixed 9 become the UTF-8 addition, so a 12-byte payload gives a 3-byte
        // tail.
        if(length>payloadLength) {
            byte[] additionByte = new byte[length - payloadLength];
            System.arraycopy(payload, payloadLength, additionByte, 0, length - payloadLength);
            setAddition(new String(additionByte,  Charset.forName("UTF-8")));
        }
    }

    public WLinkPacket pack() {
        WLinkPacket ret = new WLinkPacket(getPayloadLength());
        ret.from = 3;
        ret.to = 2;
        ret.msgid = MsgType.GET_UAV_INFO;
        ret.payload.putByte(cmd);

        ret.payload.putLong(uavSerial);

        if (getAddition() != null) {
            ret.payload.putString(getAddition());
        }

        return ret;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        // Set first because the tail length read next is payloadLength minus 9.
        setPayloadLength(payload.length);
        setCmd(payload.getByte());
        setUavSerial(payload.getLong());
        setAddition(payload.getString(payloadLength - WLINK_MSG_LENGTH));
    }

    public void setAddition(String addition) {
        this.addition = addition;
        try {
            payloadLength = WLINK_MSG_LENGTH + addition.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            payloadLength = WLINK_MSG_LENGTH;
        }
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public static byte[] getSerialNoByteArray() {
        return serialNoByteArray;
    }

    public static void setSerialNoByteArray(byte[] serialNoByteArray) {
        MsgUavSimpleCmd.serialNoByteArray = serialNoByteArray;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public long getUavSerial() {
        return uavSerial;
    }

    public void setUavSerial(long uavSerial) {
        this.uavSerial = uavSerial;
    }

    public String getAddition() {
        return addition;
    }
}
