/*
 * Builds a fixed reset command packet under msgid CM_CONTROL and reads the command byte back from
 * such a packet.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.common.MsgType;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.io.Serializable;

public class MsgCmControl implements IMsgBase, Serializable {

    private static final short LEN=136;
    private byte cmd;

    public MsgCmControl() {
    }

    public MsgCmControl(WLinkPacket packet) {
        unpack(packet.payload);
    }

    /**
     * 重置所有控制舵面和怠速量的cmd都是0xb4 ,ahrs传0.
     */
    @Override
    public WLinkPacket pack() {
        // The output depends on no field. It is always four zero ints followed by CS_RESET, sent
        // from 2 to 4.
        WLinkPacket packet = new WLinkPacket(LEN);
        packet.from = 2;
        packet.to = 4;
        packet.msgid = MsgType.CM_CONTROL;


        packet.payload.putInt(0);
        packet.payload.putInt(0);
        packet.payload.putInt(0);
        packet.payload.putInt(0);
        packet.payload.putByte(CMD.CS_RESET);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        // The four ints are read and dropped only to move past them to the command byte.
        payload.getInt();
        payload.getInt();
        payload.getInt();
        payload.getInt();
        cmd = payload.getByte();
    }

    public static final class CMD {
        public static final byte CS_RESET = 0x0f;

    }
}
