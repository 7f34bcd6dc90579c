/*
 * Holds log entry message id 118 and converts it to and from a WLinkPacket. pack and unpack share
 * one field order, so any field added or moved must be changed in both.
 */
package com.cn.jalnevel.lib_netty.log;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_log_entry implements IMsgBase {
    public static final int MAVLINK_MSG_ID_LOG_ENTRY = 118;
    public static final int MAVLINK_MSG_LENGTH = 14;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_ENTRY;
    /**
     * time_utc and size carry unsigned 32-bit values, held in long so that values above
     * Integer.MAX_VALUE stay positive.
     */
    public long time_utc;
    public long size;
    public int  id;
    public int  num_logs;
    public int  last_log_num;

    @Override
    public WLinkPacket pack() {
        // 14 = 4 (time_utc) + 4 (size) + 2 each for id, num_logs and last_log_num.
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_LOG_ENTRY;

        packet.payload.putUnsignedInt(time_utc);
        packet.payload.putUnsignedInt(size);
        packet.payload.putUnsignedShort(id);
        packet.payload.putUnsignedShort(num_logs);
        packet.payload.putUnsignedShort(last_log_num);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // resetIndex comes first so that the reads below follow the same offsets pack used.
        payload.resetIndex();
        this.time_utc = payload.getUnsignedInt();
        this.size = payload.getUnsignedInt();
        this.id = payload.getUnsignedShort();
        this.num_logs = payload.getUnsignedShort();
        this.last_log_num = payload.getUnsignedShort();
    }

    public Msg_log_entry() {}

    public Msg_log_entry(WLinkPacket pack) {
        unpack(pack.payload);
    }


    @Override
    public String toString() {
        return "Msg_log_entry{" +
                "time_utc=" + time_utc +
                ", size=" + size +
                ", id=" + id +
                ", num_logs=" + num_logs +
                ", last_log_num=" + last_log_num +
                '}';
    }
}
