/*
 * Encodes and decodes a message made of a one-byte cmd, an eight-byte uavSerial and optional UTF-8
 * addition text, sent under msgid msgType. setAddition keeps payloadLength at 9 plus the
 * addition's byte count, and pack uses that value to size the packet. For this reason the addition
 * should change only through setAddition.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class AbstractMsg implements IMsgBase {
    /**
     * 9 = 1 byte for cmd + 8 bytes for the long uavSerial, the header that comes before any
     * addition.
     */
    public static final short WLINK_MSG_LENGTH = 9;
    protected String addition;
    protected int payloadLength = WLINK_MSG_LENGTH;
    public char msgType = '|';
    protected byte cmd;
    protected long uavSerial;


    public AbstractMsg(){}
    public AbstractMsg(char msgType, byte cmd, long uavSerial, String addition){
        this.msgType=msgType;
        this.cmd=cmd;
        this.uavSerial=uavSerial;

        setAddition(addition);
    }

    public AbstractMsg(WLinkPacket msg) {
        unpack(msg.payload);
    }

    public AbstractMsg(byte[] data) {
        int realLen = data.length;
        // An array shorter than the 9-byte header leaves all fields at their defaults, msgType
        // included.
        if (realLen < payloadLength) {
            return;
        }

        ByteBuffer buffer = ByteBuffer.wrap(data, 0, realLen);

        // cmd is byte 0 and uavSerial is bytes 1 to 8, read in ByteBuffer's default big-endian
        // order. Any bytes after that decode as the addition, so a 12-byte array yields a 3-byte
        // addition.
        this.setCmd(buffer.get(0));
        this.setUavSerial(buffer.getLong(1));

        if (realLen > payloadLength) {
            byte[] subData = new byte[realLen - payloadLength];
            System.arraycopy(data, payloadLength, subData, 0, subData.length);
            this.setAddition(new String(subData, Charset.forName("UTF-8")));
        }
    }


    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(getPayloadLength());
        packet.from = 3;
        packet.to = 2;
        packet.msgid = msgType;

        packet.payload.putByte(cmd);
        packet.payload.putLong(uavSerial);
        if (getAddition() != null) {
            packet.payload.putString(getAddition());
        }
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {

        payload.resetIndex();
        // setAddition below recomputes payloadLength from the decoded text, replacing the value
        // set here.
        this.setPayloadLength(payload.length);
        this.setCmd(payload.getByte());
        this.setUavSerial(payload.getLong());
        this.setAddition(payload.getString(payloadLength - WLINK_MSG_LENGTH/*更改后的长度(payload.length) -更改前的长度(WLINK_MSG_LENGTH)*/));
    }

    public void setAddition(String addition) {
        // A null addition is ignored, which leaves the earlier addition and payloadLength in
        // place.
        if (addition == null) {
            return;
        }
        this.addition = addition;
        try {
            // Example: "abc" gives 3 + 9 = 12. Every byte of a multi-byte UTF-8 character counts.
            this.payloadLength = addition.getBytes("utf-8").length + WLINK_MSG_LENGTH;
        } catch (UnsupportedEncodingException e) {
            this.payloadLength = WLINK_MSG_LENGTH;
        }
    }


    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }


    public char getMsgType() {
        return msgType;
    }

    public void setMsgType(char msgType) {
        this.msgType = msgType;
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
