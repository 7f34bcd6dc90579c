package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Heartbeat with message id 0. The payload has no field tags, so pack and unpack must use the same
 * field order: id, utcTime, param1, param2.
 */
public class HeartMsg implements IMsgBase {

    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_HEARTBEAT = 0;
    /**
     * 8 (id) + 4 (utcTime) + 1 (param1) + 1 (param2) = 14 bytes. Change this together with the put
     * calls in pack.
     */
    public static final int MAVLINK_MSG_LENGTH = 14;


    private int utcTime; ///< UTC时间，用于计算时区
    private long id; ///< 飞行器
    private byte param1; ///< 保留
    private byte param2; ///< 保留

    public HeartMsg(WLinkPacket packet)
    {
        // Only the payload is decoded. The packet's msgid, to and from are not kept in this
        // object.
        unpack(packet.payload);
    }

    public HeartMsg ()
    {

    }

    /**
     * Generates the payload for a mavlink message for a message of this type
     * @return WLinkPacket containment for message data
     */
    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_HEARTBEAT;
        packet.to = 0;//UAV
        packet.from = 3;//APP

        // The write order here must match the read order in unpack, or every field after the first
        // mismatch decodes wrongly.
        packet.payload.putUnsignedLong(id);
        packet.payload.putUnsignedInt(utcTime);
        packet.payload.putUnsignedByte(param1);
        packet.payload.putUnsignedByte(param2);

        return packet;
    }

    /**
     * Decode a heartbeat message into this object
     *
     * @param payload The message to decode
     */
    @Override
    public void unpack(WLinkPayload payload) {

        // Reading restarts at the first payload byte, so a payload can be decoded more than once.
        payload.resetIndex();
        id = payload.getLong();
        utcTime = payload.getInt();
        param1 = payload.getByte();
        param2 = payload.getByte();

    }

    public int getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(int utcTime) {
        this.utcTime = utcTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public byte getParam1() {
        return param1;
    }

    public void setParam1(byte param1) {
        this.param1 = param1;
    }

    public byte getParam2() {
        return param2;
    }

    public void setParam2(byte param2) {
        this.param2 = param2;
    }
}
