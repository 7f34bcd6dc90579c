/*
 * Battery status report, message 147. pack() writes the fields in the order they are declared, and
 * unpack() resets the read position and reads them back in the same order with matching
 * signedness. Unsigned wire fields are held in the next wider Java type so their full range stays
 * non-negative.
 */
package com.cn.jalnevel.lib_netty.customize;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

/**
 * 电池状态
 */

public class Msg_Battery_Status_T implements IMsgBase {

    /**
     * Message ID
     */
    public static final int MAVLINK_MSG_ID_BATTERY_STATUS = 147;


    /**
     *  Message length
     */
    public static final int MAVLINK_MSG_LENGTH = 20;
    private static final long serialVersionUID = MAVLINK_MSG_ID_BATTERY_STATUS;

    /**
     * uint32 values go in a long because a Java int would turn readings above 2147483647 negative.
     */
    public long id ;   //uint32_t，电池唯一id号 ，不同电池标号不同
    public long  voltage ; //unit: mV, uint32_t，电池电压 ，mV为单位
    /**
     * For example, a current of 150 means 1.5 A, and a voltage of 25200 means 25.2 V.
     */
    public long current ;//unit: 10 mA，uint32_t，电池电流( x 10mA)
    public int resistance ;//unit: mΩ也是毫欧，uint16_t,电池内阻 (mOhm)
    public int  charg_nums ;///uint16_t,  电池充电次数 （放电完整为一次）
    /**
     * temperature is signed and read with getShort, so readings below zero survive; for example,
     * -50 means -5.0 degrees.
     */
    public short temperature; //int16_t,电池温度(0.1℃)
    public short type ;///uint8_t, 电池类型(电池品牌不同类型不同),0 为非锂电池，1-n 为不同品牌。
    public short remain_capacity ;///uint8_t,剩余容量百分比（ 76%， 回传给服务器的是76）， 用户电池显示。

    @Override
    public WLinkPacket pack() {
        //TODO: break this out into individual per datatype functions
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        // Only msgid is set; to and from keep whatever WLinkPacket assigns by default.
        packet.msgid = MAVLINK_MSG_ID_BATTERY_STATUS;

        packet.payload.putUnsignedInt(id);
        packet.payload.putUnsignedInt(voltage);
        packet.payload.putUnsignedInt(current);
        // Three 4-byte values, two 2-byte values, the 2-byte temperature and two single bytes give
        // 12 + 4 + 2 + 2 = 20, the MAVLINK_MSG_LENGTH.
        packet.payload.putUnsignedShort(resistance);
        packet.payload.putUnsignedShort(charg_nums);
        packet.payload.putShort(temperature);
        packet.payload.putUnsignedByte(type);
        packet.payload.putUnsignedByte(remain_capacity);
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        id = payload.getUnsignedInt();
        voltage = payload.getUnsignedInt();
        current = payload.getUnsignedInt();
        resistance = payload.getUnsignedShort();
        charg_nums = payload.getUnsignedShort();
        temperature = payload.getShort();
        type = payload.getUnsignedByte();
        remain_capacity = payload.getUnsignedByte();
    }

    public Msg_Battery_Status_T() {
    }

    public Msg_Battery_Status_T(WLinkPacket packet) {
        this.unpack(packet.payload);
    }

    @Override
    public String toString() {
        return "Msg_Battery_Status_T{" +
                "id=" + id +
                ", voltage=" + voltage +
                ", current=" + current +
                ", resistance=" + resistance +
                ", charg_nums=" + charg_nums +
                ", type=" + type +
                ", remain_capacity=" + remain_capacity +
                '}';
    }
}
