/*
 * Carries one raw block of 1029 data values as a message with id 213, turning the short array into
 * 1029 payload bytes on pack and back again on unpack.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

public class Msg_iap_data implements IMsgBase {

    public static final int MAVLINK_MSG_ID_IAP_DATA = 213;
    public static final int MAVLINK_MSG_LENGTH = 1029;
    private static final long serialVersionUID = MAVLINK_MSG_ID_IAP_DATA;


    /**
     * Raw data
     */
    public short data[] = new short[1029];

    public Msg_iap_data() {

    }

    /**
     * @param wLinkPacket data package
     */
    public Msg_iap_data(WLinkPacket wLinkPacket) {
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_DATA;

        for (int i = 0; i < data.length; i++) {
            // The cast keeps only the low 8 bits, so 300 goes out as 44 and -1 goes out as 0xFF.
            packet.payload.putByte((byte) data[i]);
        }
        return packet;

    }

    /**
     * Writes the same bytes as pack(), but also sets packet.to to the caller's value.
     */
    public WLinkPacket pack(int to) {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_DATA;
        packet.to = to;
        for (int i = 0; i < data.length; i++) {
            packet.payload.putByte((byte) data[i]);
        }
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        for (int i = 0; i < this.data.length; i++) {
            // Every byte is read as unsigned, so each element ends up in 0..255. The 300 packed
            // above therefore reads back as 44, and -1 reads back as 255.
            this.data[i] = payload.getUnsignedByte();
        }
    }

    @Override
    public String toString() {
        return "Msg_iap_data{" +
                "data=" + Arrays.toString(data) +
                '}';
    }
}
