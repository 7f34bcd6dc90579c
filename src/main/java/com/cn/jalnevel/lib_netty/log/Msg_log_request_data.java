/*
 * Holds message id 119, made of an offset, a count, an id and a target system and component. It
 * converts them to and from a 12-byte WLinkPacket payload in one shared field order.
 */
package com.cn.jalnevel.lib_netty.log;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_log_request_data implements IMsgBase {
    public static final int MAVLINK_MSG_ID_LOG_REQUEST_DATA = 119;
    public static final int MAVLINK_MSG_LENGTH = 12;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_REQUEST_DATA;
    /**
     * ofs and count are unsigned 32-bit values kept in long, and id is an unsigned 16-bit value in
     * int.
     */
    public long ofs;
    public long count;
    public int  id;
    public short target_system;
    public short target_component;

    @Override
    public WLinkPacket pack() {
        // 12 = 4 (ofs) + 4 (count) + 2 (id) + 1 + 1 target bytes.
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_LOG_REQUEST_DATA;

        packet.payload.putUnsignedInt(ofs);
        packet.payload.putUnsignedInt(count);
        packet.payload.putUnsignedShort(id);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // The reads mirror pack byte for byte, so reordering either side shifts every later field.
        payload.resetIndex();
        this.ofs = payload.getUnsignedInt();
        this.count = payload.getUnsignedInt();
        this.id = payload.getUnsignedShort();
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();
    }

    public Msg_log_request_data() {}

    public Msg_log_request_data(WLinkPacket pack) {
        unpack(pack.payload);
    }


    @Override
    public String toString() {
        return "Msg_log_request_data{" +
                "ofs=" + ofs +
                ", count=" + count +
                ", id=" + id +
                ", target_system=" + target_system +
                ", target_component=" + target_component +
                '}';
    }
}
