/*
 * Holds message id 117, made of a start and an end number plus a target system and component. It
 * converts them to and from a 6-byte WLinkPacket payload in one shared field order.
 */
package com.cn.jalnevel.lib_netty.log;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_log_request_list implements IMsgBase {
    public static final int MAVLINK_MSG_ID_LOG_REQUEST_LIST = 117;
    public static final int MAVLINK_MSG_LENGTH = 6;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_REQUEST_LIST;
    /**
     * start and end carry unsigned 16-bit values, 0 to 65535, in int.
     */
    public int start;
    public int end;
    public short target_system;
    public short target_component;

    @Override
    public WLinkPacket pack() {
        // 6 = 2 (start) + 2 (end) + 1 + 1 target bytes.
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_LOG_REQUEST_LIST;

        packet.payload.putUnsignedShort(start);
        packet.payload.putUnsignedShort(end);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // The reads follow pack's order exactly, so changing one method without the other misreads
        // every field after the change.
        payload.resetIndex();
        this.start = payload.getUnsignedShort();
        this.end = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public Msg_log_request_list() {}

    /**
     * Decodes a received packet by passing its payload to unpack.
     */
    public Msg_log_request_list(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public String toString() {
        return "Msg_log_request_list{" +
                "start=" + start +
                ", end=" + end +
                ", target_system=" + target_system +
                ", target_component=" + target_component +
                '}';
    }
}
