/*
 * Route or waypoint parameters, namely width, altitude, heading, speed, dosage and two spare
 * values, sent with an action id as message 50. pack() writes the seven floats and then cmd as one
 * unsigned byte. unpack() resets the read position and reads them back in the same order, and a
 * received packet can also be decoded straight through the packet constructor.
 */
package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class Msg_mission_param implements IMsgBase{


    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_MISSION_PARAM = 50;

    /**
     * Message length
     */
    public static final int MAVLINK_MSG_LENGTH = 29;
    private static final long serialVersionUID = MAVLINK_MSG_ID_MISSION_PARAM;

    private float width;///float,unit：m，航线新增时，表示航宽， 其他下发时，返回0. ，航线修改， 在制定航点时， 此值为飞机动态变化值。
    private float alt;///float， unit：m ， 航线设置高， 返回航线默认高度。 航点状态返回为航点高度
    private float heading;///float,航线航向， 航点时，为动态值。
    private float speed;///float, 航线速度, m/s， 航点时， 为动态值
    private float dosage_per_mu;///float, 每亩用量, unit：kg/mu， 可以根据实际需求修改单位
    private float param1;
    private float param2;
    /**
     * Keep cmd within 0 to 255, since pack() sends it as a single unsigned byte.
     */
    private short cmd;///ACTION_ID


    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getAlt() {
        return alt;
    }

    public void setAlt(float alt) {
        this.alt = alt;
    }

    public float getHeading() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDosage_per_mu() {
        return dosage_per_mu;
    }

    public void setDosage_per_mu(float dosage_per_mu) {
        this.dosage_per_mu = dosage_per_mu;
    }

    public float getParam1() {
        return param1;
    }

    public void setParam1(float param1) {
        this.param1 = param1;
    }

    public float getParam2() {
        return param2;
    }

    public void setParam2(float param2) {
        this.param2 = param2;
    }

    public short getCmd() {
        return cmd;
    }

    public void setCmd(short cmd) {
        this.cmd = cmd;
    }

    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        // No to or from is set here, so routing comes from WLinkPacket's defaults or from the
        // caller after pack() returns.
        packet.msgid = MAVLINK_MSG_ID_MISSION_PARAM;

        // Seven floats at 4 bytes each plus one byte for cmd give 7 × 4 + 1 = 29, the
        // MAVLINK_MSG_LENGTH.
        packet.payload.putFloat(width);
        packet.payload.putFloat(alt);
        packet.payload.putFloat(heading);
        packet.payload.putFloat(speed);
        packet.payload.putFloat(dosage_per_mu);
        packet.payload.putFloat(param1);
        packet.payload.putFloat(param2);
        // cmd goes last; moving it ahead of the floats would shift every float by one byte on the
        // receiving side.
        packet.payload.putUnsignedByte(cmd);

        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Resetting the read position first lets the same payload be decoded again and makes the
        // reads start at width.
        payload.resetIndex();
        width = payload.getFloat();
        alt = payload.getFloat();
        heading = payload.getFloat();
        speed = payload.getFloat();
        dosage_per_mu = payload.getFloat();
        param1 = payload.getFloat();
        param2 = payload.getFloat();
        // The unsigned byte read gives 0..255, so the short keeps the value unchanged.
        cmd = payload.getUnsignedByte();
    }

    public Msg_mission_param() {
    }

    /**
     * Decodes the packet's payload at once; the packet itself is not kept.
     */
    public Msg_mission_param(WLinkPacket packet) {
        this.unpack(packet.payload);
    }

    @Override
    public String toString() {
        // Lists every field, cmd included, for logging.
        return "Msg_mission_param{" +
                "width=" + width +
                ", alt=" + alt +
                ", heading=" + heading +
                ", speed=" + speed +
                ", dosage_per_mu=" + dosage_per_mu +
                ", param1=" + param1 +
                ", param2=" + param2 +
                ", cmd=" + cmd +
                '}';
    }
}
