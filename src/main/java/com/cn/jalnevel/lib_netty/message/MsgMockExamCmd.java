/*
 * Encodes and decodes a command message made of one command byte, an eight-byte UAV serial and an
 * optional UTF-8 text tail. pack sizes a WLinkPacket from payloadLength and writes those fields
 * under PRACTICE_CMD, with from 3 and to 2. unpack reads them back from a WLinkPayload and, when
 * the tail is not empty, parses it as JSON into a MockExamCmdAddition whose values the id getters
 * return. The byte-array constructor reads the same layout at fixed offsets but leaves the JSON
 * unparsed. setAddition keeps payloadLength at 9 plus the tail's UTF-8 byte count, and pack relies
 * on that size.
 */
package com.cn.jalnevel.lib_netty.message;

import android.text.TextUtils;

import com.cn.jalnevel.lib_netty.common.MsgType;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONObject;

public class MsgMockExamCmd implements IMsgBase {
    /**
     * Fixed part of the payload is one command byte plus an eight-byte serial, so 9 bytes.
     */
    public static final short WLINK_MSG_LENGTH = 9;
    private String addition;
    private int payloadLength = WLINK_MSG_LENGTH;
    /**
     * Static, so one array is shared by every instance and is read or replaced only through the
     * static accessors.
     */
    private static byte[] serialNoByteArray = new byte[8];
    private byte cmd;
    private long uavSerial;
    private MockExamCmdAddition mockExamCmdAddtion;

    public MsgMockExamCmd(byte cmd, long uavSerial) {
        this.cmd = cmd;
        this.uavSerial = uavSerial;
    }

    public MsgMockExamCmd(byte cmd, long uavSerial, String addition) {
        this.cmd = cmd;
        this.uavSerial = uavSerial;
        setAddition(addition);
    }

    public MsgMockExamCmd(WLinkPacket pkg) {
        unpack(pkg.payload);
    }

    /**
     * Payloads shorter than 9 bytes leave every field at its default. ByteBuffer reads big-endian
     * by default, so bytes 1 to 8 form the serial with byte 1 most significant.
     */
    public MsgMockExamCmd(byte[] payload) {
        final int length = payload.length;
        if (length < payloadLength) {
            return;
        }
        ByteBuffer buf = ByteBuffer.wrap(payload, 0, length);
        setCmd(buf.get(0));
        setUavSerial(buf.getLong(1));

        // Any bytes past the fixed 9 are decoded as UTF-8. A 29-byte payload gives a 20-byte tail,
        // and setAddition then resets payloadLength from the decoded text.
        if(length>payloadLength) {
            byte[] additionByte = new byte[length - payloadLength];
            System.arraycopy(payload, payloadLength, additionByte, 0, length - payloadLength);
            setAddition(new String(additionByte,  Charset.forName("UTF-8")));
        }
    }

    public WLinkPacket pack() {
        WLinkPacket ret = new WLinkPacket(getPayloadLength());
        ret.from = 3;
        ret.to = 2;
        ret.msgid = MsgType.PRACTICE_CMD;
        ret.payload.putByte(cmd);

        ret.payload.putLong(uavSerial);

        // With no addition only the 9 fixed bytes are written, matching the default payloadLength.
        if (getAddition() != null) {
            ret.payload.putString(getAddition());
        }

        return ret;
    }

    public void unpack(WLinkPayload payload) {
        payload.resetIndex();
        // The length must be stored before the tail is read, because the tail size is
        // payloadLength minus 9. setAddition then recomputes payloadLength from the decoded
        // string.
        setPayloadLength(payload.length);
        setCmd(payload.getByte());
        setUavSerial(payload.getLong());
        setAddition(payload.getString(payloadLength - WLINK_MSG_LENGTH));
        if(!TextUtils.isEmpty(getAddition())){
            try {
                JSONObject jsonObject= new org.json.JSONObject(getAddition());

                // The holder is assigned before its fields are filled. A missing key reads as "".
                mockExamCmdAddtion= new MockExamCmdAddition();
                mockExamCmdAddtion.setCoachId(jsonObject.opt("coachId") == null ? "" : jsonObject.opt("coachId").toString());
                mockExamCmdAddtion.setFieldId(jsonObject.opt("fieldId") == null ? "" : jsonObject.opt("fieldId").toString());
                mockExamCmdAddtion.setUavId(jsonObject.opt("uavId") == null ? "" : jsonObject.opt("uavId").toString());
                mockExamCmdAddtion.setStudentId(jsonObject.opt("studentId") == null ? "" : jsonObject.opt("studentId").toString());
                mockExamCmdAddtion.setLicenceTypeId(jsonObject.opt("licenceTypeId") == null ? "" : jsonObject.opt("licenceTypeId").toString());
                mockExamCmdAddtion.setUavSubjectId(jsonObject.opt("subjectId") == null ? "" : jsonObject.opt("subjectId").toString());

            }catch (Exception e){
                // If the text is not valid JSON, the JSONObject constructor throws before the
                // holder is replaced, so the id getters keep their earlier values, which are null
                // on a new object.
                e.printStackTrace();
            }
        }
    }

    public void setAddition(String addition) {
        this.addition = addition;
        try {
            payloadLength = WLINK_MSG_LENGTH + addition.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            payloadLength = WLINK_MSG_LENGTH;
        }
    }
    /**
     * Each id getter returns null when no JSON tail was parsed and an empty string when its key
     * was absent. getPlaneId reads the uavId key and getSubjectId reads the subjectId key.
     */
    public String getPlaneId(){ return mockExamCmdAddtion==null?null:mockExamCmdAddtion.getUavId();}
    public String getStudentId(){ return mockExamCmdAddtion==null?null:mockExamCmdAddtion.getStudentId();}
    public String getCoachId(){ return  mockExamCmdAddtion==null?null:mockExamCmdAddtion.getCoachId();}
    public String getFieldId(){ return mockExamCmdAddtion==null?null:mockExamCmdAddtion.getFieldId();}
    public String getLicenceTypeId(){ return mockExamCmdAddtion==null?null:mockExamCmdAddtion.getLicenceTypeId();}
    public String getSubjectId(){ return mockExamCmdAddtion==null?null:mockExamCmdAddtion.getUavSubjectId();}
    public String getAddition() {
        return addition;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }

    public static byte[] getSerialNoByteArray() {
        return serialNoByteArray;
    }

    public static void setSerialNoByteArray(byte[] serialNoByteArray) {
        MsgMockExamCmd.serialNoByteArray = serialNoByteArray;
    }

    public byte getCmd() {
        return cmd;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public long getUavSerial() {
        return uavSerial;
    }

    public void setUavSerial(long uavSerial) {
        this.uavSerial = uavSerial;
    }

    public MockExamCmdAddition getMockExamCmdAddtion() {
        return mockExamCmdAddtion;
    }

    public void setMockExamCmdAddtion(MockExamCmdAddition mockExamCmdAddtion) {
        this.mockExamCmdAddtion = mockExamCmdAddtion;
    }
}
