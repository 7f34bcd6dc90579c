/*
 * Serializes a GPS fix to and from a 30-byte big-endian payload. pack and unpack walk the same
 * field order. The byte widths add up to the length constant: 8 for the timestamp, 3×4 for
 * position, 4×2 for accuracy, speed and course, and 2×1 for fix type and satellite count. A change
 * to a field's type or position in one method needs the same change in the other, or every later
 * field is read from the wrong offset.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * GPS 原始数据：经纬度单位 1e-7 度，高度 mm
 */
public class Msg_Gps_Raw_Int implements IMsgBase {

    public static final int MAVLINK_MSG_ID_GPS_RAW_INT = 24;
    public static final int MAVLINK_MSG_LENGTH = 30;

    public long time_usec;
    public int lat;
    public int lon;
    public int alt;
    /**
     * Unsigned 16-bit values are held in int so that 65535 is not read back as -1; pack keeps only
     * the low 16 bits.
     */
    public int eph;
    public int epv;
    public int vel;
    public int cog;
    /**
     * Unsigned bytes are kept in a short so that 128–255 stay positive; pack sends only the low 8
     * bits.
     */
    public short fix_type;
    public short satellites_visible;

    public Msg_Gps_Raw_Int() {
    }

    public Msg_Gps_Raw_Int(WLinkPacket wLinkPacket) {
        // The msgid is not checked here; the caller chooses this class by msgid in
        // WLinkPacket.unpack.
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_GPS_RAW_INT;
        packet.payload.putUnsignedLong(time_usec);
        packet.payload.putInt(lat);
        packet.payload.putInt(lon);
        packet.payload.putInt(alt);
        packet.payload.putUnsignedShort(eph);
        packet.payload.putUnsignedShort(epv);
        packet.payload.putUnsignedShort(vel);
        packet.payload.putUnsignedShort(cog);
        packet.payload.putUnsignedByte(fix_type);
        packet.payload.putUnsignedByte(satellites_visible);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        // Rewinding first lets a payload that was already read decode again from its first byte.
        payload.resetIndex();
        time_usec = payload.getUnsignedLong();
        lat = payload.getInt();
        lon = payload.getInt();
        alt = payload.getInt();
        eph = payload.getUnsignedShort();
        epv = payload.getUnsignedShort();
        vel = payload.getUnsignedShort();
        cog = payload.getUnsignedShort();
        fix_type = payload.getUnsignedByte();
        satellites_visible = payload.getUnsignedByte();
    }
}
