/*
 * Tests the frame codec by running messages through an EmbeddedChannel that holds MsgDecoder and
 * MsgEncoder. roundTrip feeds an encoded message back into the same channel's inbound side. The
 * third test writes raw byte buffers to check how frames split across writes, packed together or
 * damaged are handled.
 */
package com.cn.jalnevel.lib_netty.xcoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cn.jalnevel.lib_netty.common.Msg_param_value;
import com.cn.jalnevel.lib_netty.customize.MsgHeartBeat;
import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.message.MsgCmControl;
import com.cn.jalnevel.lib_netty.message.MsgCommonNotice;
import com.cn.jalnevel.lib_netty.message.MsgConnectState;
import com.cn.jalnevel.lib_netty.message.MsgMockExamCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavSimpleCmd;
import com.cn.jalnevel.lib_netty.message.MsgUavState;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import org.junit.Test;

/** J51: every message the app and the monitoring server exchange survives encode, frame decode and unpack. */
public class WLinkCodecTest {

    private static EmbeddedChannel channel() {
        return new EmbeddedChannel(new MsgDecoder(1024 * 1024, 2, 1, -1, 0, true), new MsgEncoder());
    }

    /** Encodes through MsgEncoder, decodes through MsgDecoder, unpacks by msgid. */
    private static IMsgBase roundTrip(IMsgBase msg) {
        EmbeddedChannel ch = channel();
        // The packet from pack() goes out through MsgEncoder, and the encoded output is then fed
        // back in as inbound data.
        ch.writeOutbound(msg.pack());
        // The cast makes the result of readOutbound a single argument to the varargs writeInbound,
        // not an inferred array.
        ch.writeInbound((Object) ch.readOutbound());
        WLinkPacket packet = ch.readInbound();
        IMsgBase back = packet.unpack();
        assertEquals(msg.getClass(), back.getClass());
        // The check compares the encoded bytes of the original and the decoded message, so every
        // packed field must survive, not only the ones asserted later.
        assertArrayEquals(msg.pack().encodePacket(), back.pack().encodePacket());
        return back;
    }

    @Test
    public void everyExchangedMessageRoundTrips() {
        StringBuilder json = new StringBuilder("{\"coachId\":\"c1\",\"fieldId\":\"f1\",\"uavId\":\"u1\",\"studentId\":\"s1\","
                + "\"licenceTypeId\":\"l1\",\"subjectId\":\"sub1\",\"className\":\"");
        // Repeating "班级" 100 times makes className 200 characters long, so the payload is long and
        // not ASCII.
        for (int i = 0; i < 100; i++) json.append("班级");
        json.append("\"}");
        MsgMockExamCmd cmd = (MsgMockExamCmd) roundTrip(new MsgMockExamCmd((byte) 5, 1712345678L, json.toString()));
        assertEquals(5, cmd.getCmd());
        assertEquals("s1", cmd.getStudentId());
        assertEquals("sub1", cmd.getSubjectId());

        assertEquals(MsgHeartBeat.TYPE_SVRVER, ((MsgHeartBeat) roundTrip(new MsgHeartBeat(7, MsgHeartBeat.TYPE_SVRVER))).getType());
        assertEquals(1712345678L, ((MsgUavSimpleCmd) roundTrip(new MsgUavSimpleCmd((byte) 1, 1712345678L))).getUavSerial());
        roundTrip(new MsgCmControl());
        assertEquals(1, ((MsgConnectState) roundTrip(new MsgConnectState(1712345678L, (byte) 1))).getState());

        MsgCommonNotice notice = (MsgCommonNotice) roundTrip(new MsgCommonNotice("{\"type\":1,\"code\":1,\"msg\":\"下一阶段\"}"));
        assertEquals(1, notice.getContentBean().getCode());
        assertEquals("下一阶段", notice.getContentBean().getMsg());

        MsgUavState state = new MsgUavState();
        state.setId(1712345678L);
        state.setLat(30.2741);
        state.setLon(120.1551);
        state.setHeight(5.5);
        state.setState((byte) 0x13); // 信号强、已初始化、解锁
        state.setAddition("{\"result\":\"悬停\",\"resultCode\":2}");
        MsgUavState back = (MsgUavState) roundTrip(state);
        assertEquals(30.2741, back.getLat(), 1e-6);
        assertEquals(5.5, back.getHeight(), 1e-6);
        assertEquals("{\"result\":\"悬停\",\"resultCode\":2}", back.getAddition());
        assertEquals("解锁", back.getSystemStateStr());
    }

    @Test
    public void partialAdditionAndNegativeIntegerParamUnpack() {
        MsgMockExamCmd cmd = (MsgMockExamCmd) roundTrip(new MsgMockExamCmd((byte) 5, 1L, "{\"studentId\":\"s1\"}"));
        assertEquals("s1", cmd.getStudentId());
        // A field missing from the JSON is expected to come back as an empty string, not null.
        assertEquals("", cmd.getCoachId());

        Msg_param_value param = new Msg_param_value();
        param.param_value = Float.intBitsToFloat(-1); // int32 -1
        param.param_type = 6;
        // The float field carries the bit pattern of int32 -1. After pack and unpack, it must read
        // back as the number -1f, not as that raw bit pattern.
        assertEquals(-1f, new Msg_param_value(param.pack()).param_value, 0);
    }

    @Test
    public void decoderHandlesSplitJoinedAndCorruptFrames() {
        byte[] a = new MsgHeartBeat(1, MsgHeartBeat.TYPE_CLIENT).pack().encodePacket();
        byte[] b = new MsgConnectState(2, (byte) 0).pack().encodePacket();
        byte[] bad = new MsgUavSimpleCmd((byte) 1, 3).pack().encodePacket();
        // Flipping the low bit of the last byte means the frame should fail the decoder's check;
        // the test expects it to be dropped.
        bad[bad.length - 1] ^= 0x01;
        byte[] c = new MsgUavSimpleCmd((byte) 1, 4).pack().encodePacket();

        EmbeddedChannel ch = channel();
        // The first write holds a, b, the damaged frame and only the first 5 bytes of c; the
        // second write supplies the rest of c.
        byte[] joined = new byte[a.length + b.length + bad.length + 5];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        System.arraycopy(bad, 0, joined, a.length + b.length, bad.length);
        System.arraycopy(c, 0, joined, a.length + b.length + bad.length, 5);
        ch.writeInbound(Unpooled.wrappedBuffer(joined));
        ch.writeInbound(Unpooled.wrappedBuffer(c, 5, c.length - 5));

        // The first frame, the heartbeat a, is checked by msgid only; b and c must then come out
        // whole, the damaged frame must be gone, and nothing else may remain.
        assertEquals(107, ((WLinkPacket) ch.readInbound()).msgid);
        assertEquals(0, ((MsgConnectState) ((WLinkPacket) ch.readInbound()).unpack()).getState());
        assertEquals(4, ((MsgUavSimpleCmd) ((WLinkPacket) ch.readInbound()).unpack()).getUavSerial());
        assertNull(ch.readInbound());
    }
}
