/*
 * Carries a geofence command as message 160: pack() writes the six fields into a WLinkPacket, and
 * the packet-taking constructor or unpack() restores them. The wire order is type, count,
 * alt_limit, radius, circle_lat, circle_lng, which differs from the order the fields are declared
 * in. pack() and unpack() must keep that same order, or every later field is misread. Which fields
 * matter depends on type: a clear ignores the rest, a polygon uses count, and a circle uses radius
 * and the centre coordinates.
 */
package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgFenceCommond implements IMsgBase {
    public static final int MAVLINK_MSG_ID_FENCE_COMMOND = 160;
    /**
     * Fixed payload size: two single-byte fields plus four four-byte values give 1 + 1 + 4 + 4 + 4
     * + 4 = 18, so adding a field here means raising this length too.
     */
    public static final int MAVLINK_MSG_LENGTH = 18;

    private float alt_limit;    /// unit：m ，对于增加数据， 为高度值， 对于多边形和圆形，表示高度上限，便于绘制坐标系内围栏。
    private byte type;              /// 类型， 0为增加数据， 1为清除数据（alt_limit等数据无效）， 2为增加多边形数据， 3为增加圆形数据.
    private byte count;             /// 围栏点数， 对于增加数据和清除数据（此值按0处理）。 对于多边形数据，此值表示多边形边数，对于圆形，此值无效。
    private float radius;      /// unit: m, 对于圆形围栏，此值表示圆形半径所占用的高度值 （最佳效果为第一个，返回接收命令正确）
    private int circle_lat; ///< 圆心纬度   （经纬度表示方式，可以照coordinate_t的设置方式进行处理）
    private int circle_lng; ///< 圆心经度

    public float getAlt_limit() {
        return alt_limit;
    }

    public void setAlt_limit(float alt_limit) {
        this.alt_limit = alt_limit;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * count is a Java byte, so a polygon with more than 127 edges comes back negative and must be
     * masked with 0xff to read its real size.
     */
    public byte getCount() {
        return count;
    }

    public void setCount(byte count) {
        this.count = count;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getCircle_lat() {
        return circle_lat;
    }

    public void setCircle_lat(int circle_lat) {
        this.circle_lat = circle_lat;
    }

    public int getCircle_lng() {
        return circle_lng;
    }

    public void setCircle_lng(int circle_lng) {
        this.circle_lng = circle_lng;
    }

    public MsgFenceCommond() {
    }

    public MsgFenceCommond(WLinkPacket packet) {
        this.unpack(packet.payload);
    }

    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.to = 1;
        packet.from = 3;
        packet.msgid = MAVLINK_MSG_ID_FENCE_COMMOND;
        packet.payload.putUnsignedByte(this.type);
        packet.payload.putUnsignedByte(this.count);
        packet.payload.putFloat(this.alt_limit);
        packet.payload.putFloat(this.radius);
        packet.payload.putInt(this.circle_lat);
        packet.payload.putInt(this.circle_lng);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        this.type = payload.getByte();
        this.count = payload.getByte();
        this.alt_limit = payload.getFloat();
        this.radius = payload.getFloat();
        this.circle_lat = payload.getInt();
        this.circle_lng = payload.getInt();
    }
}
