/*
 * Holds message id 122, which carries only a target system and component as two unsigned bytes.
 * pack and unpack use the same 2-byte layout.
 */
package com.cn.jalnevel.lib_netty.log;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_log_request_end implements IMsgBase {
    public static final int MAVLINK_MSG_ID_LOG_REQUEST_END = 122;
    public static final int MAVLINK_MSG_LENGTH = 2;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_REQUEST_END;
    /**
     * Values from 0 to 255 are kept in short because a Java byte is signed.
     */
    public short target_system;
    public short target_component;

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_LOG_REQUEST_END;

        // target_system is written first and unpack reads it first; this order is the whole
        // layout.
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public Msg_log_request_end() {}

    /**
     * Fills the fields from the packet's payload at once.
     */
    public Msg_log_request_end(WLinkPacket pack) {
        unpack(pack.payload);
    }


    @Override
    public String toString() {
        return "Msg_log_request_end{" +
                "target_system=" + target_system +
                ", target_component=" + target_component +
                '}';
    }
}
