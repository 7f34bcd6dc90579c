/*
 * Wraps one unsigned byte in a single-byte payload under message id 214, used both to build an
 * outgoing acknowledgement and to read an incoming one.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * 飞控升级应答：一个 YMODEM 控制字符（ACK/NAK/C/CAN）
 */
public class Msg_iap_ack implements IMsgBase {

    public static final int MAVLINK_MSG_ID_IAP_ACK = 214;
    public static final int MAVLINK_MSG_LENGTH = 1;

    /**
     * Range 0–255; pack writes only the low 8 bits, so 256 would be sent as 0.
     */
    public short ack;

    public Msg_iap_ack() {
    }

    public Msg_iap_ack(short ack) {
        this.ack = ack;
    }

    public Msg_iap_ack(WLinkPacket wLinkPacket) {
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_IAP_ACK;
        packet.payload.putUnsignedByte(ack);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // The index is rewound so that byte 0 is read however the payload was used before.
        payload.resetIndex();
        ack = payload.getUnsignedByte();
    }

    @Override
    public String toString() {
        return "Msg_iap_ack{ack=" + ack + '}';
    }
}
