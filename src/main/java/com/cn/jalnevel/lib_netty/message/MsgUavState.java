/*
 * Carries one UAV telemetry sample: a fixed 50-byte record followed by an optional UTF-8 text
 * tail. On the wire, lon and lat are integers scaled by 1e7, altitude and height by 1000, voltage
 * by 100, and angle velocity and ground speed by 10, while heading and the byte fields travel raw.
 * pack multiplies the stored doubles back up and casts them into those integers under message id
 * 190. unpack and the byte-array constructor pass the wire integers to integer-typed setters that
 * divide them down. Every scaled field but voltage also has a double setter that stores its
 * argument unscaled, so the overload chosen decides the result.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import io.netty.util.ReferenceCountUtil;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class MsgUavState implements IMsgBase {

    // WLINK协议消息号
    public static final int MAVLINK_MSG_ID_PLANT_UAV_STATE = 190;
    // 负载长度
    public static final byte WLINK_MSG_LENGTH = 50;
    public static final int MAVLINK_MSG_LENGTH = 115;
    /**
     * Starts at the fixed 50 bytes and grows with the tail through setAddition.
     */
    private int payloadLength = WLINK_MSG_LENGTH;
    private long utcTime;
    private long id;//无人机id
    private double lon;
    private double lat;
    private double altitude;// 海拔
    private double height;// 高度
    private double voltage;// 电池电压
    private double angleVelocity;// 角速度
    private double groundSpeed;// 航行速度/地速
    private short heading;// 航向角
    private byte yawCmd_min;
    private byte yawCmd_max;
    private byte pitchCmd_min;
    private byte pitchCmd_max;
    private byte rollCmd_min;
    private byte rollCmd_max;
    private byte flightMode;// 飞行模式
    /**
     * Bit field: bit 0 is lock, bit 1 is init, bits 2-3 are a two-bit type and bits 4-7 are the
     * signal level; see the state getters.
     */
    private byte state;
    private byte gpsNumber;
    private byte gpsFixType;
    private String addition;// 填充数据

    public MsgUavState() {
    }

    public MsgUavState(WLinkPacket pkg) {
        unpack(pkg.payload);
    }

    /**
     * Offsets follow the 50-byte layout: two longs at 0 and 8, four ints from 16, four shorts from
     * 32, then ten single bytes from 40 to 49. Fewer than 50 bytes leaves every field at its
     * default.
     */
    public MsgUavState(byte[] payload) {
        final int length = payload.length;
        if (length < payloadLength) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(payload, 0, length);
        try {
            setUtcTime(buf.getLong(0));
            setId(buf.getLong(8));

            setLon(buf.getInt(16));
            // ByteBuffer.getInt returns an int, which resolves to setLat(long) rather than
            // setLat(double), so the value is still divided by 1e7.
            setLat(buf.getInt(20));
            setAltitude(buf.getInt(24));
            setHeight(buf.getInt(28));
            setVoltage(buf.getShort(32));

            setAngleVelocity(buf.getShort(34));
            setGroundSpeed(buf.getShort(36));
            setHeading(buf.getShort(38));
            setYawCmd_min(buf.get(40));
            setYawCmd_max(buf.get(41));

            setPitchCmd_min(buf.get(42));
            setPitchCmd_max(buf.get(43));
            setRollCmd_min(buf.get(44));
            setRollCmd_max(buf.get(45));
            setFlightMode(buf.get(46));
            setState(buf.get(47));

            setGpsNumber(buf.get(48));
            setGpsFixType(buf.get(49));
        } finally {
            ReferenceCountUtil.release(buf);
        }

        // Bytes past offset 50 are decoded as UTF-8 into the addition.
        if(length>payloadLength) {
            byte[] additionByte = new byte[length - payloadLength];
            System.arraycopy(payload, payloadLength, additionByte, 0, length - payloadLength);
            setAddition(new String(additionByte,  Charset.forName("UTF-8")));
        }
    }

    /**
     * 无人机电池电压低
     *
     * @return true电压过低
     */
    private boolean isVoltageTooLow() {
        // Compares the decoded voltage in volts, so a wire value of 1090 gives 10.9 and returns
        // true.
        return getVoltage() < 11.0;
    }

    public String getGpsFixTypeStr() {
        // Only values 1 to 5 have labels. 0 and any other value, negatives included, give NO_GPS.
        switch (gpsFixType) {
            case 1://无定位
                return "NO_FIX";
            case 2://3D定位
                return "FIX_3D";
            case 3://3D DGPS
                return "FIX_3D_RTD";
            case 4: //3D RTK_FLOAT
                return "FIX_3D_RTK_FLOAT";
            case 5: //3D RTK_FIX
                return "FIX_3D_RTK_FIX";
            default://没有GPS
                return "NO_GPS";
        }
    }

    public String getFlightModeStr() {
        switch (flightMode) {
            // default sits ahead of case 0 and falls through to it, so any unlisted mode,
            // including negative bytes, reports the case 0 label.
            default:
            case 0:
                return "手动";
            case 1:
                return "姿态";
            case 2:
                return "GPS";
            case 3:
                return "自动";
            case 4:
                return "返航";
            case 5:
                return "着落";
            case 6:
                return "竞技";
            case 7:
                return "引导";
            case 8:
                return "兴趣点";
            case 9:
                return "调参";
            case 10:
                return "AB";
        }
    }

    public String getSystemStateStr(){
        // Bit 0 of state is the lock state.
        switch (state & 0x01) {
            case 1:
                return "解锁";
            default:
                return "锁定";
        }
    }

    public int getState_Init() {
        // The masks drop the sign extension that shifting a negative byte brings. For state 0xB6
        // this gives init 1, type 1 and signal level 11, with bit 0 clear, so getSystemStateStr
        // takes its default branch.
        return (state >> 1) & 0x01;
    }

    public int getState_HxType() {
        return (state >> 2) & 0x03;
    }

    public String getState_Signal() {
        // Any nonzero level in bits 4-7, from 1 through 15, counts as a strong signal.
        int s = (state >> 4) & 0x0f;
        return (s == 0) ? "无信号" : "信号强";// 0无信号，非0信号强
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        // Stored first because the tail read at the end is payloadLength minus 50 bytes long. The
        // reads below follow exactly the order pack writes, so the two must change together.
        setPayloadLength(payload.length);
        setUtcTime(payload.getLong());
        setId(payload.getLong());

        setLon(payload.getInt());
        setLat(payload.getInt());
        setAltitude(payload.getInt());
        setHeight(payload.getInt());
        setVoltage(payload.getShort());

        setAngleVelocity(payload.getShort());
        setGroundSpeed(payload.getShort());
        setHeading(payload.getShort());
        setYawCmd_min(payload.getByte());
        setYawCmd_max(payload.getByte());

        setPitchCmd_min(payload.getByte());
        setPitchCmd_max(payload.getByte());
        setRollCmd_min(payload.getByte());
        setRollCmd_max(payload.getByte());
        setFlightMode(payload.getByte());// 无人机飞行模式 手动、自动等

        setState(payload.getByte());// 无人机系统状态 解锁 锁定等
        setGpsNumber(payload.getByte());// GPS 卫星数量
        setGpsFixType(payload.getByte());// GPS 定位信息
        setAddition(payload.getString(payloadLength - WLINK_MSG_LENGTH));
    }

    public WLinkPacket pack() {
        WLinkPacket ret = new WLinkPacket(getPayloadLength());
        ret.from = 2;
        ret.to = 3;
        ret.msgid = MAVLINK_MSG_ID_PLANT_UAV_STATE;
        // Both longs are written with putUnsignedLong and read back into signed long fields by
        // unpack.
        ret.payload.putUnsignedLong(getUtcTime());
        ret.payload.putUnsignedLong(getId());

        // Longitude and latitude keep seven decimal places, and anything finer is cut off by the
        // int cast. The int range limits them to about plus or minus 214.75 degrees.
        ret.payload.putInt((int) (getLon() * 1e7));
        ret.payload.putInt((int) (getLat() * 1e7));
        ret.payload.putInt((int) (getAltitude() * 1000));
        ret.payload.putInt((int) (getHeight() * 1000));
        // The cast truncates toward zero, so voltage 11.999 is written as 1199 and reads back as
        // 11.99. A scaled value past the short range, such as voltage above 327.67 or ground speed
        // above 3276.7, is altered by the narrowing.
        ret.payload.putShort((short) (getVoltage() * 100));

        ret.payload.putShort((short) (getAngleVelocity() * 10));
        ret.payload.putShort((short) (getGroundSpeed() * 10));
        // Heading goes out unscaled, as the same short that unpack stores.
        ret.payload.putShort(getHeading());
        ret.payload.putByte(getYawCmd_min());
        ret.payload.putByte(getYawCmd_max());

        ret.payload.putByte(getPitchCmd_min());
        ret.payload.putByte(getPitchCmd_max());
        ret.payload.putByte(getRollCmd_min());
        ret.payload.putByte(getRollCmd_max());
        ret.payload.putByte(getFlightMode());

        ret.payload.putByte(getState());
        ret.payload.putByte(getGpsNumber());
        ret.payload.putByte(getGpsFixType());

        // A null addition writes only the 50 fixed bytes, matching the default payloadLength.
        if (getAddition() != null) {
            ret.payload.putString(getAddition());
        }

        return ret;
    }

    /**
     * Takes the raw wire integer and divides by 1e7, so 301234567 gives 30.1234567. The
     * setLat(double) overload below stores its argument unscaled.
     */
    public void setLat(long value) {
        this.lat = value / 1.0e7;
    }

    /**
     * A wire longitude of 1234567890 becomes 123.456789.
     */
    public void setLon(int value) {
        this.lon = value / 1.0e7;
    }

    public void setAltitude(int value) {
        this.altitude = value / 1000.0;
    }

    /**
     * Wire voltage is in hundredths of a volt, so 1250 becomes 12.5.
     */
    public void setVoltage(short value) {
        this.voltage = value / 100.0;
    }

    public void setHeight(int value) {
        this.height = value / 1000.0;
    }

    /**
     * Angle velocity and ground speed are tenths on the wire, so 53 becomes 5.3.
     */
    public void setAngleVelocity(short value) {
        this.angleVelocity = value / 10.0;
    }

    public void setGroundSpeed(short value) {
        this.groundSpeed = value / 10.0;
    }

    /**
     * Recomputes payloadLength as 50 plus the tail's UTF-8 byte count, so the tail "ab" gives 52.
     * The fallback to 50 covers an encoding the runtime rejects.
     */
    public void setAddition(String addition) {
        this.addition = addition;
        try {
            payloadLength = WLINK_MSG_LENGTH + addition.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            payloadLength = WLINK_MSG_LENGTH;
        }
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public long getId() {
        return id;
    }
    /**
     * Gives the decimal text of id as a signed long, so an id with its top bit set prints as
     * negative.
     */
    public String  getDroneId() {
        return String.valueOf(id);
    }
    public void setId(long id) {
        this.id = id;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getVoltage() {
        return voltage;
    }

    public double getAngleVelocity() {
        return angleVelocity;
    }

    public void setAngleVelocity(double angleVelocity) {
        this.angleVelocity = angleVelocity;
    }

    public double getGroundSpeed() {
        return groundSpeed;
    }

    public void setGroundSpeed(double groundSpeed) {
        this.groundSpeed = groundSpeed;
    }

    public short getHeading() {
        return heading;
    }

    public void setHeading(short heading) {
        this.heading = heading;
    }

    public byte getYawCmd_min() {
        return yawCmd_min;
    }

    public void setYawCmd_min(byte yawCmd_min) {
        this.yawCmd_min = yawCmd_min;
    }

    public byte getYawCmd_max() {
        return yawCmd_max;
    }

    public void setYawCmd_max(byte yawCmd_max) {
        this.yawCmd_max = yawCmd_max;
    }

    public byte getPitchCmd_min() {
        return pitchCmd_min;
    }

    public void setPitchCmd_min(byte pitchCmd_min) {
        this.pitchCmd_min = pitchCmd_min;
    }

    public byte getPitchCmd_max() {
        return pitchCmd_max;
    }

    public void setPitchCmd_max(byte pitchCmd_max) {
        this.pitchCmd_max = pitchCmd_max;
    }

    public byte getRollCmd_min() {
        return rollCmd_min;
    }

    public void setRollCmd_min(byte rollCmd_min) {
        this.rollCmd_min = rollCmd_min;
    }

    public byte getRollCmd_max() {
        return rollCmd_max;
    }

    public void setRollCmd_max(byte rollCmd_max) {
        this.rollCmd_max = rollCmd_max;
    }

    public byte getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(byte flightMode) {
        this.flightMode = flightMode;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    public byte getGpsNumber() {
        return gpsNumber;
    }

    public void setGpsNumber(byte gpsNumber) {
        this.gpsNumber = gpsNumber;
    }

    public byte getGpsFixType() {
        return gpsFixType;
    }

    public void setGpsFixType(byte gpsFixType) {
        this.gpsFixType = gpsFixType;
    }

    public String getAddition() {
        return addition;
    }

    @Override
    public String toString() {
        // Prints the decoded double values, not the wire integers.
        return "MsgUavState{" +
                "payloadLength=" + payloadLength +
                ", utcTime=" + utcTime +
                ", id=" + id +
                ", lon=" + lon +
                ", lat=" + lat +
                ", altitude=" + altitude +
                ", height=" + height +
                ", angleVelocity=" + angleVelocity +
                ", groundSpeed=" + groundSpeed +
                ", heading=" + heading +
                ", yawCmd_min=" + yawCmd_min +
                ", yawCmd_max=" + yawCmd_max +
                ", pitchCmd_min=" + pitchCmd_min +
                ", pitchCmd_max=" + pitchCmd_max +
                ", rollCmd_min=" + rollCmd_min +
                ", rollCmd_max=" + rollCmd_max +
                ", state=" + state +
                ", gpsNumber=" + gpsNumber +
                ", gpsFixType=" + gpsFixType +
                ", voltage=" + voltage +
                ", addition='" + addition + '\'' +
                ", flightMode=" + flightMode +
                '}';
    }
}
