package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * Altitude message with id 141. Fields travel in a fixed order, and pack and unpack must use that
 * same order.
 */
public class Msg_altitude implements IMsgBase {

    public static final int MAVLINK_MSG_ID_ALTITUDE = 141;
    /**
     * Payload size in bytes: 8 for time_usec plus 6 floats of 4 bytes each, which gives 8 + 24 =
     * 32. Adding or removing a field means changing this value.
     */
    public static final int MAVLINK_MSG_LENGTH = 32;
    /**
     * The message id is reused as the serialization version.
     */
    private static final long serialVersionUID = MAVLINK_MSG_ID_ALTITUDE;

    /**
     * Timestamp (micros since boot or Unix epoch)
     */
    public long time_usec;

    /**
     * This altitude measure is initialized on system boot and monotonic (it is never reset,
     * but represents the local altitude change). The only guarantee on this field is that
     * it will never be reset and is
     * consistent within a flight. The recommended value for this field is the uncorrected
     * barometric altitude at boot time.
     * This altitude will also drift and vary between flights.
     */
    public float altitude_monotonic;

    /**
     * Altitude above mean sea level.
     */
    public float altitude_amsl;

    /**
     * This is the local altitude in the local coordinate frame.
     * It is not the altitude above home, but in reference to the
     * coordinate origin (0, 0, 0). It is up-positive.
     * This is likely the altitude above the WGS84 ellipsoid minus the local reference altitude.
     */
    public float altitude_local;

    /**
     * This is the altitude above the home position.
     * It resets on each change of the current home position.
     */
    public float altitude_relative;

    /**
     * This is the altitude above terrain.
     * It might be fluctuating based on the method used to measure terrain below the vehicle.
     */
    public float altitude_terrain;

    /**
     * This is not the altitude, but the clear space below the system according
     * to the fused clearance estimate. It generally should max out at the maximum
     * range of e.g. the laser
     * altimeter. It is generally a moving target.
     * A negative value indicates no measurement available.
     */
    public float bottom_clearance;

    @Override
    public WLinkPacket pack() {
        // The payload buffer is sized from MAVLINK_MSG_LENGTH, so every put below must fit into
        // those 32 bytes.
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_ALTITUDE;
        // These puts define the wire layout: the 8-byte time first, then the six floats in
        // declaration order. The reads in unpack must follow exactly this order.
        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putFloat(altitude_monotonic);
        packet.payload.putFloat(altitude_amsl);
        packet.payload.putFloat(altitude_local);
        packet.payload.putFloat(altitude_relative);
        packet.payload.putFloat(altitude_terrain);
        packet.payload.putFloat(bottom_clearance);
        return packet;

    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Reading must start at offset 0 even if this payload was read before; otherwise every
        // field would shift.
        payload.resetIndex();

        // Field order matches pack, so a packed message unpacks to the same values.
        this.time_usec = payload.getUnsignedLong();
        this.altitude_monotonic = payload.getFloat();
        this.altitude_amsl = payload.getFloat();
        this.altitude_local = payload.getFloat();
        this.altitude_relative = payload.getFloat();
        this.altitude_terrain = payload.getFloat();
        this.bottom_clearance = payload.getFloat();
    }

    /**
     * @param wLinkPacket data package
     */
    public Msg_altitude(WLinkPacket wLinkPacket) {
        // All fields come only from the packet payload; the packet header is not read.
        unpack(wLinkPacket.payload);
    }

    @Override
    public String toString() {
        return "Msg_altitude{" +
                "time_usec=" + time_usec +
                ", altitude_monotonic=" + altitude_monotonic +
                ", altitude_amsl=" + altitude_amsl +
                ", altitude_local=" + altitude_local +
                ", altitude_relative=" + altitude_relative +
                ", altitude_terrain=" + altitude_terrain +
                ", bottom_clearance=" + bottom_clearance +
                '}';
    }

    /**
     * This is a copy of the top-level MsgType codes, kept as char values. It is independent of
     * that class, so each code must be updated in both places.
     */
    public static final class MsgType {
        private MsgType() {
        }

        /**
         * 5.2.1.
         * 获取授权
         */
        public static final char AUTH = 0x0001;

        /**
         * 5.3.1.
         * 透传数据
         */
        public static final char DATA_TRANSFER = 0x0002;

        /**
         * 2.3.1 控制反馈
         */
        public static final char CONTROL_BACK = 0x00c2;

        /**
         * 2.3.2 无人机基本信息
         */
        public static final char BASE_INFO = 0x00ba;

        /**
         * 2.3.3 引导无人机经纬度到指定位置
         */
        public static final char UAV_LON_LAT = 0x00bf;

        /**
         * 2.3.4 引导无人机姿态到指定角度
         */
        public static final char UAV_ATTITUDE = 0x00be;

        /**
         * 2.3.5 应答指令
         */
        public static final char RESPONSE = 0x00b9;

        /**
         * 2.3.6 配置互联网（SIM卡）
         */
        public static final char NET_CONN = 0x00b6;

        /**
         * 2.3.7 互联网状态查询（SIM卡）
         */
        public static final char NET_STATE = 0x00b5;

        /**
         * 2.4.1 控制指令
         */
        public static final char ACESS_CONTROLL = 0x005b;

        /**
         * 3.1.1 无人机状态查询，客户端请求
         */
        public static final char GET_UAV_INFO = 0x007c;

        /**
         * 3.1.2 无人机状态，服务器应答
         */
        public static final char MAVLINK_MSG_ID_STATUSTEXT = 0x00fd;

        /**
         * 3.2.1 考试控制指令
         */
        public static final char EXAM_CMD = 0x007f;

        /**
         * 3.2.2 比赛控制指令
         */
        public static final char COMPETITION_CMD = 0x007d;

        /**
         * 3.3.2链路状态报文，2.4GHz连接
         */
        public static final char CONNECT_STATE = 0x0070;

        /**
         * 3.4.1 无人机上传参数请求
         */
        public static final char PARAM_QUERY_REQUEST = 0x0014;

        /**
         * 3.4.2 无人机上传参数应答
         */
        public static final char PARAM_SETTING_RESPONSE = 0x0016;

        /**
         * 3.4.3 控制端下发参数请求
         */
        public static final char PARAM_SETTING_REQUEST = 0x0017;

        /**
         * 服务端写GGA信息
         */
        public static final char GGA_2_SERVER = 0xdf;

        /**
         * GGA信息2.4G上传
         */
        public static final char GGA_2_4G = 0x00e9;

        /**
         * 服务器通知性消息（request1_type字段为1）
         */
        public static final char SERVER_NOTICE = 0x0071;

        /**
         * Same code as the practice control command in the top-level MsgType.
         */
        public static final char PRACTICE_CMD = 0x007e;

    }
}
