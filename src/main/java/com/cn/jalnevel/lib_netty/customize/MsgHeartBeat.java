/*
 * Keep-alive message carrying an aircraft id and a direction flag: TYPE_CLIENT marks a client beat
 * and TYPE_SVRVER the server's reply. pack() writes uvaId then type under MsgType.HEART_BEAT, and
 * unpack() resets the read position and reads the same two fields in that order.
 */
package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.common.MsgType;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.io.Serializable;

public class MsgHeartBeat implements IMsgBase, Serializable {

    public static final int MAVLINK_MSG_LENGTH = 10;

    public static final byte TYPE_CLIENT = 0;//客户机心跳
    public static final byte TYPE_SVRVER = 1;//服务器心跳回应

    public MsgHeartBeat() {
    }

    private long uvaId;
    private byte type; //type: 0-- 客户端心跳  1---服务器回应

    /**
     * Builds a beat that is ready to pack; pass TYPE_CLIENT or TYPE_SVRVER as type.
     */
    public MsgHeartBeat(long uvaId, byte type) {
        this.type = type;
        this.uvaId = uvaId;
    }

    public MsgHeartBeat(WLinkPacket packet) {
        this.unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MsgType.HEART_BEAT;
        // Sent from node 2 to node 3, unlike the other messages here that set a sender, which all
        // send from node 3.
        packet.from = 2;
        packet.to = 3;
        packet.payload.putLong(uvaId);
        packet.payload.putByte(type);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {

        payload.resetIndex();
        uvaId = payload.getLong();
        type = payload.getByte();

    }

    public byte getType() {
        return type;
    }

    @Override
    public String toString() {
        return "MsgHeartBeat{" +
                "uvaId=" + uvaId +
                ", type=" + type +
                '}';
    }
}
