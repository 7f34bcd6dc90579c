/*
 * Encodes a spray control message with id 90: two float parameters and a one-byte command, plus
 * getters and setters over the same public fields.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_spray_ctrl implements IMsgBase {

    public static final int MAVLINK_MSG_ID_SPRAY_CTRL = 90;
    /**
     * 9 bytes: two 4-byte floats and the 1-byte cmd.
     */
    public static final int MAVLINK_MSG_LENGTH = 9;
    private static final long serialVersionUID = MAVLINK_MSG_ID_SPRAY_CTRL;


    /**
     * Contains data of param1.
     */
    public float param1;

    /**
     * Contains data of param2.
     */
    public float param2;

    /**
     * Command type
     */
    public short cmd;

    public Msg_spray_ctrl() {

    }

    /**
     * @param wLinkPacket data package
     */
    public Msg_spray_ctrl(WLinkPacket wLinkPacket) {
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        // Unlike Msg_net_command and Msg_param_set, this pack sets no from or to value, so the
        // packet keeps whatever the WLinkPacket constructor gives them.
        packet.msgid = MAVLINK_MSG_ID_SPRAY_CTRL;

        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        packet.payload.putUnsignedByte(cmd);
        return packet;

    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        // Reads in the same order that pack writes: param1, param2, then cmd. Changing the order
        // in one method without the other would swap the values on decode.
        this.param1 = payload.getFloat();
        this.param2 = payload.getFloat();
        this.cmd = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_spray_ctrl{" +
                "param1=" + param1 +
                ", param2=" + param2 +
                ", cmd=" + cmd +
                '}';
    }

    /**
     * These accessors only read and write the public fields, so a value set here is sent on the
     * next pack and is overwritten by any later unpack.
     */
    public float getParam1() {
        return param1;
    }

    public void setParam1(float param1) {
        this.param1 = param1;
    }

    public float getParam2() {
        return param2;
    }

    public void setParam2(float param2) {
        this.param2 = param2;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }
}
