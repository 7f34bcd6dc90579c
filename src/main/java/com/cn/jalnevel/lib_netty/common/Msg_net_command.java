/*
 * Encodes a command as message id 180: four 32-bit unsigned parameters followed by a one-byte
 * command type. unpack reads the fields back in the same order that pack writes them.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_net_command implements IMsgBase {

    public static final int MAVLINK_MSG_ID_NET_COMMAND = 180;
    /**
     * 17 is the payload size in bytes: four unsigned ints of 4 bytes each (16) plus the 1-byte
     * cmd.
     */
    public static final int MAVLINK_MSG_LENGTH = 17;
    private static final long serialVersionUID = MAVLINK_MSG_ID_NET_COMMAND;

    /**
     * Contains data of param1.
     */
    public long param1;

    /**
     * Contains data of param2.
     */
    public long param2;

    /**
     * Contains data of param3.
     */
    public long param3;

    /**
     * Contains data of param4.
     */
    public long param4;

    /**
     * Command type
     */
    public short cmd;

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_NET_COMMAND;
        // Every packed command gets the fixed endpoint values from = 3 and to = 4, and no field of
        // this class lets a caller choose them.
        packet.from = 3;
        packet.to = 4;
        packet.payload.putUnsignedInt(param1);
        packet.payload.putUnsignedInt(param2);
        packet.payload.putUnsignedInt(param3);
        packet.payload.putUnsignedInt(param4);
        // cmd is written last, so the four params occupy payload bytes 0 to 15 and cmd is byte 16.
        packet.payload.putUnsignedByte(cmd);

        return packet;

    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        this.param1 = payload.getUnsignedInt();
        this.param2 = payload.getUnsignedInt();
        this.param3 = payload.getUnsignedInt();
        this.param4 = payload.getUnsignedInt();
        this.cmd = payload.getUnsignedByte();
    }

    public Msg_net_command() {

    }

    /**
     * @param wLinkPacket data package
     */
    public Msg_net_command(WLinkPacket wLinkPacket) {
        // The packet's payload is decoded during construction, so a new instance already holds the
        // received fields.
        unpack(wLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "Msg_net_command{" +
                "param1=" + param1 +
                ", param2=" + param2 +
                ", param3=" + param3 +
                ", param4=" + param4 +
                ", cmd=" + cmd +
                '}';
    }
}
