/*
 * Encodes a drone link-state report as a 9-byte payload: the 8-byte serial written big-endian,
 * then one state byte. pack stamps fixed from/to header bytes and the connect-state id. unpack
 * reads the same two fields back from the start of the payload.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.common.MsgType;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * 链路状态报文（服务器 -> 客户端）：无人机序列号(8) + 状态(1)，状态 0 表示无人机掉线
 */
public class MsgConnectState implements IMsgBase {

    public static final int MSG_ID_CONNECT_STATE = MsgType.CONNECT_STATE;
    public static final int WLINK_MSG_LENGTH = 9;

    private long uavSerial;
    /**
     * A signed byte, kept exactly as received; getState returns it unchanged.
     */
    private byte state;

    public MsgConnectState() {
    }

    public MsgConnectState(long uavSerial, byte state) {
        this.uavSerial = uavSerial;
        this.state = state;
    }

    public MsgConnectState(WLinkPacket packet) {
        unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(WLINK_MSG_LENGTH);
        // These are fixed source and destination bytes written into the frame header, not into the
        // payload.
        packet.from = 2;
        packet.to = 3;
        packet.msgid = MSG_ID_CONNECT_STATE;
        packet.payload.putLong(uavSerial);
        packet.payload.putByte(state);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Reading starts from offset 0 so the serial is taken from the first 8 bytes.
        payload.resetIndex();
        uavSerial = payload.getLong();
        state = payload.getByte();
    }

    public long getUavSerial() {
        return uavSerial;
    }

    public byte getState() {
        return state;
    }

    @Override
    public String toString() {
        return "MsgConnectState{uavSerial=" + uavSerial + ", state=" + state + '}';
    }
}
