/*
 * Defines the extended message type codes as char constants, each labeled in its comment with a
 * section number and a short Chinese description. The class carries no state or behavior, so
 * callers compare or send these values directly. All 24 codes are distinct and below 0x100, so
 * each fits in one unsigned byte once widened to int. MAVLINK_MSG_ID_STATUSTEXT here is 0xfd,
 * which is 253, the same id that Msg_statustext uses for its packets.
 */
package com.cn.jalnevel.lib_netty.common;

/**
 * 扩充消息类型
 */
public final class MsgType {
    /**
     * With only a private constructor, the class cannot be instantiated from outside and serves
     * purely as a holder for the static constants. Adding a code means adding a field whose value
     * no other field already uses.
     */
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
     * 4.2.1
     * GGA信息终端与服务器
     */
    public static final char GGA_2_SERVER = 0x00df;

    /**
     * 4.2.2
     * GGA信息2.4G上传
     */
    public static final char GGA_2_4G = 0x00e9;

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
     * 2.3.8 电机转速控制
     */
    public static final char CM_CONTROL = 0x00b4;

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
     * 3.2.3 训练控制指令
     */
    public static final char PRACTICE_CMD = 0x007e;

    /**
     * 3.3.1 心跳包
     */
    public static final char HEART_BEAT = 0x006b;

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
     * 服务器通知性消息（request1_type字段为1）
     */
    public static final char SERVER_NOTICE = 0x0071;
}
