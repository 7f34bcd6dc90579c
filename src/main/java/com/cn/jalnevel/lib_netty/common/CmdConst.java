package com.cn.jalnevel.lib_netty.common;

/**
 * 指令常量
 */
public interface CmdConst {

    /**
     * 发送消息
     */
    byte SEND = 0x0000;

    /**
     * 获取无人机状态
     */
    byte GET_UAV_STATE = 0x0001;

    /**
     * 开始考试
     */
    byte START_EXAM = 0x0002;

    /**
     * 结束考试
     */
    byte END_EXAM = 0x0003;

    /**
     * 强制结束考试
     */
    byte FORCE_END_EXAM = 0x0004;

    /**
     * 开始练习
     */
    byte START_PRACTICE = 0x0005;

    /**
     * 结束练习
     */
    byte END_PRACTICE = 0x0006;

    /**
     * 强制结束练习
     */
    byte FORCE_END_PRACTICE = 0x0007;

    /**
     * 开始比赛
     */
    byte START_COMPETION = 0x0008;

    /**
     * 结束比赛
     */
    byte END_COMPETITION = 0x0009;

    /**
     *  强制结束比赛
     */
    byte FORCE_END_COMPETITION = 0x000A;
}
