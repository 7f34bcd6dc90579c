/*
 * Defines the WLink frame and moves packets between raw bytes and message objects. On the way out,
 * a message's pack fills a packet's payload and encodePacket adds the header and CRC. On the way
 * in, MsgDecoder or Parser passes one complete frame to decodePacket, which checks sync, length
 * and CRC. unpack then picks the message class by msgid. crc16 serves both directions, so the
 * value sent and the value checked agree.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import com.cn.jalnevel.lib_netty.common.MsgType;
import com.cn.jalnevel.lib_netty.common.Msg_Gps_Raw_Int;
import com.cn.jalnevel.lib_netty.common.Msg_attitude;
import com.cn.jalnevel.lib_netty.common.Msg_iap_ack;
import com.cn.jalnevel.lib_netty.common.Msg_iap_data;
import com.cn.jalnevel.lib_netty.common.Msg_param_set;
import com.cn.jalnevel.lib_netty.common.Msg_param_value;
import com.cn.jalnevel.lib_netty.common.Msg_statustext;
import com.cn.jalnevel.lib_netty.customize.HeartMsg;
import com.cn.jalnevel.lib_netty.customize.MsgHeartBeat;
import com.cn.jalnevel.lib_netty.customize.Msg_Battery_Status_T;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgCmControl;
import com.cn.jalnevel.lib_netty.message.MsgCommonNotice;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavState;

/**
 * WLink 数据帧（多字节字段均为大端）：
 * <pre>
 * 0xAA 0x55 | 负载长度(2) | seq | from | to | msgid | 负载(长度字节) | CRC(2)
 * </pre>
 * CRC 为 CRC-16/MCRF4XX（X.25），覆盖从 0xAA 到负载末尾的所有字节，高字节在前。
 */
public class WLinkPacket {

    public static final int STX1 = 0xAA;
    public static final int STX2 = 0x55;
    /**
     * 负载前的字节数：同步头 2 + 长度 2 + seq/from/to/msgid 4
     */
    public static final int HEADER_LENGTH = 8;
    public static final int CRC_LENGTH = 2;

    /**
     * seq, from, to and msgid each occupy one header byte. encodePacket keeps only the low 8 bits:
     * msgid 214 goes out as 0xD6 and decodes back to 214, but 300 would arrive as 44.
     */
    public int seq;
    public int from;
    public int to;
    public int msgid;
    /**
     * Its capacity is fixed at construction; pack methods fill it with relative puts.
     */
    public WLinkPayload payload;

    public WLinkPacket(int payloadLength) {
        payload = new WLinkPayload(payloadLength);
    }

    public byte[] encodePacket() {
        // The length is sent in two bytes, so it must lie in 0–65535; for example, 30 is sent as
        // 0x00 0x1E.
        int len = payload.length;
        byte[] buffer = new byte[HEADER_LENGTH + len + CRC_LENGTH];
        buffer[0] = (byte) STX1;
        buffer[1] = (byte) STX2;
        buffer[2] = (byte) (len >> 8);
        buffer[3] = (byte) len;
        buffer[4] = (byte) seq;
        buffer[5] = (byte) from;
        buffer[6] = (byte) to;
        buffer[7] = (byte) msgid;
        // Copies len bytes from the backing array whatever the put calls filled; bytes never
        // written go out as zero.
        System.arraycopy(payload.getData(), 0, buffer, HEADER_LENGTH, len);
        // The CRC covers bytes 0 up to the end of the payload and is appended high byte first.
        int crc = crc16(buffer, HEADER_LENGTH + len);
        buffer[HEADER_LENGTH + len] = (byte) (crc >> 8);
        buffer[HEADER_LENGTH + len + 1] = (byte) crc;
        return buffer;
    }

    /**
     * 解析一个完整的帧，同步头、长度或校验不对时返回 null
     */
    public static WLinkPacket decodePacket(byte[] frame) {
        // Shorter than 10 bytes cannot hold even an empty payload; the first two bytes must be the
        // sync pair.
        if (frame.length < HEADER_LENGTH + CRC_LENGTH
                || (frame[0] & 0xFF) != STX1 || (frame[1] & 0xFF) != STX2) {
            return null;
        }
        int len = ((frame[2] & 0xFF) << 8) | (frame[3] & 0xFF);
        // The size must match exactly: a len of 28 needs 38 bytes, and extra trailing bytes are
        // rejected rather than ignored.
        if (frame.length != HEADER_LENGTH + len + CRC_LENGTH) {
            return null;
        }
        int crc = ((frame[HEADER_LENGTH + len] & 0xFF) << 8) | (frame[HEADER_LENGTH + len + 1] & 0xFF);
        // The CRC is recomputed over the same span that encodePacket used.
        if (crc != crc16(frame, HEADER_LENGTH + len)) {
            return null;
        }
        WLinkPacket packet = new WLinkPacket(len);
        packet.seq = frame[4] & 0xFF;
        packet.from = frame[5] & 0xFF;
        packet.to = frame[6] & 0xFF;
        packet.msgid = frame[7] & 0xFF;
        // This copy moves the ByteBuffer position to the end. Reading is not affected, because
        // WLinkPayload's getters use their own index from 0.
        packet.payload.payload.put(frame, HEADER_LENGTH, len);
        return packet;
    }

    /**
     * CRC-16/MCRF4XX：多项式 0x1021（反射 0x8408），初值 0xFFFF，无结果异或
     */
    public static int crc16(byte[] data, int length) {
        // Processes each byte low bit first. For example, the first byte 0xAA turns the initial
        // 0xFFFF into 0xFF55 before its eight shift steps.
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        // The value always fits in 16 bits, because it starts at 0xFFFF and only shifts right or
        // XORs with 0x8408.
        return crc;
    }

    /**
     * 按 msgid 生成对应的消息对象，未知消息返回 null
     */
    public IMsgBase unpack() {
        // Each case constant must be distinct or this does not compile. A matching msgid builds
        // the message from this packet's payload. An unknown id returns null, so callers must
        // check for null.
        switch (msgid) {
            case HeartMsg.MAVLINK_MSG_ID_HEARTBEAT:
                return new HeartMsg(this);
            case Msg_param_value.MAVLINK_MSG_ID_PARAM_VALUE:
                return new Msg_param_value(this);
            case Msg_param_set.MAVLINK_MSG_ID_PARAM_SET:
                return new Msg_param_set(this);
            case Msg_Gps_Raw_Int.MAVLINK_MSG_ID_GPS_RAW_INT:
                return new Msg_Gps_Raw_Int(this);
            case Msg_attitude.MAVLINK_MSG_ID_ATTITUDE:
                return new Msg_attitude(this);
            case MsgType.HEART_BEAT:
                return new MsgHeartBeat(this);
            case MsgConnectState.MSG_ID_CONNECT_STATE:
                return new MsgConnectState(this);
            case MsgType.SERVER_NOTICE:
                return new MsgCommonNotice(this);
            case MsgType.GET_UAV_INFO:
                return new MsgUavSimpleCmd(this);
            case MsgType.PRACTICE_CMD:
                return new MsgMockExamCmd(this);
            case MsgType.EXAM_CMD:
                return new MsgExamCmd(this);
            case Msg_Battery_Status_T.MAVLINK_MSG_ID_BATTERY_STATUS:
                return new Msg_Battery_Status_T(this);
            case MsgType.CM_CONTROL:
                return new MsgCmControl(this);
            case MsgUavState.MAVLINK_MSG_ID_PLANT_UAV_STATE:
                return new MsgUavState(this);
            case Msg_iap_data.MAVLINK_MSG_ID_IAP_DATA:
                return new Msg_iap_data(this);
            case Msg_iap_ack.MAVLINK_MSG_ID_IAP_ACK:
                return new Msg_iap_ack(this);
            case Msg_statustext.MAVLINK_MSG_ID_STATUSTEXT:
                return new Msg_statustext(this);
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        // length shows the payload capacity, not the number of bytes written.
        return "WLinkPacket{msgid=" + msgid + ", from=" + from + ", to=" + to + ", length=" + payload.length + '}';
    }
}
