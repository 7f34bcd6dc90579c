/*
 * Carries aircraft information as message 186: a 64-bit info value plus cmd and info_type bytes.
 * pack() sends to node 0 and pack(int) to a chosen node, both from node 3 and in the same field
 * order, which unpack() reads back. getFcuVersion() and getVersion() turn info into a dotted
 * version string when cmd is 0 and info_type matches, and return null otherwise.
 */
package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * UAV info from uav
 *
 */
public class MsgUavInfo implements IMsgBase {


    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_MSG_UAV_INFO = 186;
    /**
     * 8 + 1 + 1 = 10 bytes for info, cmd and info_type.
     */
    public static final int MAVLINK_MSG_LENGTH = 10;

    private long info;
    private byte cmd;
    private byte info_type;

    public MsgUavInfo (WLinkPacket packet)
    {
        unpack(packet.payload);
    }

    public MsgUavInfo ()
    {

    }

    /**
     * Generates the payload for a mavlink message for a message of this type
     *
     * @return WLinkPacket containment for message data
     */
    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MSG_UAV_INFO;
        packet.to = 0;
        packet.from = 3;
        packet.payload.putUnsignedLong(info);
        packet.payload.putUnsignedByte(cmd);
        packet.payload.putUnsignedByte(info_type);
        return packet;
    }

    /**
     * Same layout as pack(), with only the destination differing, so a change to the field order
     * must be made in both methods.
     */
    public WLinkPacket pack(int to) {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_MSG_UAV_INFO;
        packet.to = to;
        packet.from = 3;
        packet.payload.putUnsignedLong(info);
        packet.payload.putUnsignedByte(cmd);
        packet.payload.putUnsignedByte(info_type);
        return packet;
    }

    /**
     * Decode a uav info message into this object
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        info = payload.getLong();
        cmd =  payload.getByte();
        info_type = payload.getByte();
    }

    public long getInfo() {
        return info;
    }

    public void setInfo(long info) {
        this.info = info;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public byte getInfo_type() {
        return info_type;
    }

    public void setInfo_type(byte info_type) {
        this.info_type = info_type;
    }

    @Override
    public String toString() {
        return "MsgUavInfo{" +
                "info=" + info +
                ", cmd=" + cmd +
                ", info_type=" + info_type +
                '}';
    }

    /**
     * Decodes the low three bytes of info as three dotted numbers, only for info_type 2. For
     * example, info 0x010203 (66051) gives (66051>>16)&0xff = 1, (66051>>8)&0xff = 2 and
     * 66051&0xff = 3, so "1.2.3". Higher bytes of info are ignored, and the method returns null
     * when cmd is non-zero or the type differs.
     */
    public String getFcuVersion()
    {
        if(cmd != 0)
        {
            return  null;
        }
        else if(info_type == 2)
        {
            return ((info >> 16) & 0xff) + "." + ((info >> 8) & 0xff) + "." + (info & 0xff);
        }
        return  null;
    }

    /**
     * Same decoding as getFcuVersion(), but it also accepts info_type 3.
     */
    public String getVersion()
    {
        if(cmd != 0)
        {
            return  null;
        }
        else if((info_type == 2) || (info_type == 3))
        {
            return ((info >> 16) & 0xff) + "." + ((info >> 8) & 0xff) + "." + (info & 0xff);
        }
        return  null;
    }

    public long getVersionId()
    {
        return info;
    }
}
