package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

public class Msg_param_value implements IMsgBase {

    public static final int MAVLINK_MSG_ID_PARAM_VALUE = 22;
    /**
     * Payload size: float 4 + count 2 + index 2 + param_id 16 + type 1 = 25.
     */
    public static final int MAVLINK_MSG_LENGTH = 25;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_VALUE;


    /**
     * Onboard parameter value
     */
    public float param_value;

    /**
     * Total number of onboard parameters
     */
    public int param_count;

    /**
     * Index of this onboard parameter
     */
    public int param_index;

    /**
     * Onboard parameter id, terminated by NULL if the length is less than 16 chars.
     */
    public byte[] param_id = new byte[16];

    /**
     * Same rules as Msg_param_set.setParam_Id: at most 16 chars, low byte only, zero-filled, and a
     * null src throws.
     */
    public void setParam_Id(String src) {
        int i;
        for (i = 0; i < Math.min(src.length(), 16); i++) {
            param_id[i] = (byte) src.charAt(i);
        }
        for (; i < 16; i++) {
            param_id[i] = 0;
        }
    }

    /**
     * Stops at the first zero byte or after 16 bytes. Bytes of 0x80 or more sign-extend when cast
     * to char.
     */
    public String getParam_Id() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            if (param_id[i] == 0) break;
            buf.append((char) param_id[i]);
        }
        return buf.toString();
    }

    /**
     * Onboard parameter type.
     */
    public short param_type;

    public Msg_param_value() {

    }

    /**
     * @param wLinkPacket data package
     */
    public Msg_param_value(WLinkPacket wLinkPacket) {
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_PARAM_VALUE;

        packet.payload.putFloat(param_value);
        // Count and index are written as unsigned shorts, so only values from 0 to 65535 are
        // carried.
        packet.payload.putUnsignedShort(param_count);
        packet.payload.putUnsignedShort(param_index);

        for (int i = 0; i < param_id.length; i++) {
            packet.payload.putByte(param_id[i]);
        }
        packet.payload.putUnsignedByte(param_type);
        return packet;

    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        this.param_value = payload.getFloat();
        this.param_count = payload.getUnsignedShort();
        this.param_index = payload.getUnsignedShort();

        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }

        // param_type has to be read before param_value can be interpreted, which is why the
        // conversion below comes after this read.
        this.param_type = payload.getUnsignedByte();
        // For types other than 9 and 10 the raw bits are stored as an integer value
        if(this.param_type != 9 && this.param_type != 10){
            // floatToRawIntBits returns the bit pattern as an int, and assigning that int back to a
            // float yields its numeric value. For example, the integer 1 arrives as the float bits
            // 1.4E-45 and becomes 1.0, and -1 (a NaN pattern) becomes -1.0. Integers above 2^24
            // lose precision; for example 16777217 becomes 16777216.0.
            this.param_value = Float.floatToRawIntBits(this.param_value);
        }
    }

    @Override
    public String toString() {
        return "Msg_param_value{" +
                "param_value=" + param_value +
                ", param_count=" + param_count +
                ", param_index=" + param_index +
                ", param_id=" + Arrays.toString(param_id) +
                ", param_type=" + param_type +
                '}';
    }
}
