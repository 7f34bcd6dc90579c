/*
 * Converts attitude readings to and from a 28-byte payload: a 4-byte unsigned boot time followed
 * by six 4-byte floats, written and read in the same order.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * 姿态：启动后时间(ms)，横滚、俯仰、偏航角(rad)及其角速度(rad/s)
 */
public class Msg_attitude implements IMsgBase {

    public static final int MAVLINK_MSG_ID_ATTITUDE = 30;
    public static final int MAVLINK_MSG_LENGTH = 28;

    /**
     * Holds an unsigned 32-bit value; a long keeps bytes FF FF FF FF as 4294967295 instead of -1.
     */
    public long time_boot_ms;
    public float roll;
    public float pitch;
    public float yaw;
    public float rollspeed;
    public float pitchspeed;
    public float yawspeed;

    public Msg_attitude() {
    }

    public Msg_attitude(WLinkPacket wLinkPacket) {
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_ATTITUDE;
        // Only the low 32 bits are sent, so a value above 4294967295 wraps around.
        packet.payload.putUnsignedInt(time_boot_ms);
        packet.payload.putFloat(roll);
        packet.payload.putFloat(pitch);
        packet.payload.putFloat(yaw);
        packet.payload.putFloat(rollspeed);
        packet.payload.putFloat(pitchspeed);
        packet.payload.putFloat(yawspeed);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Reading starts from offset 0 even if the payload was read before, so the floats line up
        // with the layout used by pack.
        payload.resetIndex();
        time_boot_ms = payload.getUnsignedInt();
        roll = payload.getFloat();
        pitch = payload.getFloat();
        yaw = payload.getFloat();
        rollspeed = payload.getFloat();
        pitchspeed = payload.getFloat();
        yawspeed = payload.getFloat();
    }
}
