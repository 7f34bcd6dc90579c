/*
 * Builds and decodes a parameter-set message with id 23: a float value, target system and
 * component bytes, a 16-byte name and a type byte. The name is kept as raw bytes, and setParam_Id
 * and getParam_Id convert it to and from a String.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_param_set implements IMsgBase {

    public static final int MAVLINK_MSG_ID_PARAM_SET = 23;
    /**
     * 23 bytes: 4 for the float, 1 each for the two targets, 16 for param_id and 1 for param_type;
     * the size only happens to equal the message id.
     */
    public static final int MAVLINK_MSG_LENGTH = 23;
    private static final long serialVersionUID = MAVLINK_MSG_ID_PARAM_SET;


    /**
     * Onboard parameter value
     */
    public float param_value;

    /**
     * System ID
     */
    public short target_system;

    /**
     * Component ID
     */
    public short target_component;

    /**
     * Onboard parameter id, terminated by NULL if the length is less than 16 chars.
     */
    public byte[] param_id = new byte[16];

    /**
     * Each char keeps only its low 8 bits, and strings longer than 16 chars are cut to 16. The
     * remaining bytes are zero-filled, so "RATE" fills bytes 0 to 3 and zeros bytes 4 to 15. A
     * null src throws NullPointerException.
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

    public String getParam_Id() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            // Stops at the first zero byte; a name that fills all 16 bytes has no terminator and
            // is returned in full.
            if (param_id[i] == 0) break;
            buf.append((char) param_id[i]);
        }
        return buf.toString();
    }

    /**
     * Onboard parameter type.
     */
    public short param_type;

    public Msg_param_set() {

    }

    /**
     * @param wLinkPacket data package
     */
    public Msg_param_set(WLinkPacket wLinkPacket) {
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.from = 3;
        packet.to = 1;
        packet.msgid = MAVLINK_MSG_ID_PARAM_SET;

        packet.payload.putFloat(param_value);
        packet.payload.putUnsignedByte(target_system);
        packet.payload.putUnsignedByte(target_component);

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
        this.target_system = payload.getUnsignedByte();
        this.target_component = payload.getUnsignedByte();

        for (int i = 0; i < this.param_id.length; i++) {
            this.param_id[i] = payload.getByte();
        }

        this.param_type = payload.getUnsignedByte();
    }

}
