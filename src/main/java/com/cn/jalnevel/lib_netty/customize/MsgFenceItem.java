/*
 * Carries one numbered vertex of a polygon fence as message 162. pack() writes index, latitude and
 * longitude in that order, and unpack(), reached directly or through the packet constructor,
 * resets the read position and reads them back in the same order.
 */
package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgFenceItem implements IMsgBase {
    public static final int MAVLINK_MSG_ID_FENCE_ITEM = 162;
    /**
     * The index byte and the two integer coordinates give 1 + 4 + 4 = 9 bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 9;

    private byte index; /// point index， 0， 1， 2， 3....
    private int latitude;    /// ，多边形围栏点， 纬度值， 对于增加和清除不关注次字段
    private int longitude;  /// 多边形围栏点， 经度值 ， 对于增加和清除不关注次字段

    public byte getIndex() {
        return index;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public MsgFenceItem() {
    }

    public MsgFenceItem(WLinkPacket packet) {
        this.unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        // Addressed to node 1 from node 3, the same route MsgFenceCommond uses, so vertices go to
        // the same receiver as fence commands.
        packet.to = 1;
        packet.from = 3;
        packet.msgid = MAVLINK_MSG_ID_FENCE_ITEM;
        packet.payload.putByte(index);
        packet.payload.putInt(latitude);
        packet.payload.putInt(longitude);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        index = payload.getByte();
        latitude = payload.getInt();
        longitude = payload.getInt();
    }
}
