/*
 * Holds log data message id 120 and converts it to and from a WLinkPacket. pack writes the fields
 * in a fixed order into a 97-byte payload, and unpack reads them back in the same order, so the
 * two methods must change together.
 */
package com.cn.jalnevel.lib_netty.log;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

public class Msg_log_data implements IMsgBase {
    public static final int MAVLINK_MSG_ID_LOG_DATA = 120;
    public static final int MAVLINK_MSG_LENGTH = 97;
    private static final long serialVersionUID = MAVLINK_MSG_ID_LOG_DATA;
    public long ofs;
    public int  id;
    public short count;
    /**
     * Ninety unsigned bytes, each widened to short. pack and unpack loop over data.length, so a
     * replacement array of another size changes the byte count.
     */
    public short[] data = new short[90];

    public Msg_log_data() {}

    public Msg_log_data(WLinkPacket pack) {
        unpack(pack.payload);
    }

    @Override
    public WLinkPacket pack() {
        // 97 = 4 (ofs) + 2 (id) + 1 (count) + 90 data bytes.
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_LOG_DATA;

        packet.payload.putUnsignedInt(ofs);
        packet.payload.putUnsignedShort(id);
        packet.payload.putUnsignedByte(count);

        for (int i = 0; i < data.length; i++) {
            packet.payload.putUnsignedByte(data[i]);
        }

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        this.ofs = payload.getUnsignedInt();
        this.id = payload.getUnsignedShort();
        this.count = payload.getUnsignedByte();

        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = payload.getUnsignedByte();
        }
    }


    @Override
    public String toString() {
        return "Msg_log_data{" +
                "ofs=" + ofs +
                ", id=" + id +
                ", count=" + count +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
