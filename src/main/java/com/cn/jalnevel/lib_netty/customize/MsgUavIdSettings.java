/*
 * Sets or reports an aircraft id as message 186. pack() writes uavid followed by the two reserved
 * fields cmd and type, and unpack() resets the read position and reads them back in that order
 * through the setters.
 */
package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgUavIdSettings implements IMsgBase {


    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_D_T = 186;
    /**
     * 8 bytes for uavid plus one byte each for cmd and type: 8 + 1 + 1 = 10.
     */
    private static final short LEN = 10;

    /**
     * uavid值，long类型, 0，预设表示APP
     */
    public long uavid;
    /**
     * cmd and type are shorts but travel as single unsigned bytes, so keep them within 0 to 255; a
     * short holds that whole range as non-negative values, which a Java byte could not.
     */
    private short cmd;         //保留
    private short type;        //保留

    public long getUavid() {
        return uavid;
    }

    public void setUavid(long uavid) {
        this.uavid = uavid;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    public short getType() {
        return type;
    }

    public void setType(short type) {
        this.type = type;
    }

    public MsgUavIdSettings() {

    }

    public MsgUavIdSettings(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(LEN);
        packet.from = 3;
        packet.to = 1;
        packet.msgid = MAVLINK_MSG_ID_D_T;

        packet.payload.putUnsignedLong(uavid);
        packet.payload.putUnsignedByte(cmd);
        packet.payload.putUnsignedByte(type);
        return packet;
    }

    /**
     * Decode a uav id settings message into this object
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(WLinkPayload payload) {

        payload.resetIndex();
        this.setUavid(payload.getUnsignedLong());
        this.setCmd(payload.getUnsignedByte());
        this.setType(payload.getUnsignedByte());

    }

    @Override
    public String toString() {
        return "MsgUavIdSettings{" +
                "uavid=" + uavid +
                ", cmd=" + cmd +
                ", type=" + type +
                '}';
    }
}
