/*
 * Carries a status text message with id 253: one severity byte followed by a fixed 50-byte text
 * field. setText and getText convert between that field and a String.
 */
package com.cn.jalnevel.lib_netty.common;

import com.cn.jalnevel.lib_netty.message.IMsgBase;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.util.Arrays;

public class Msg_statustext implements IMsgBase {

    public static final int MAVLINK_MSG_ID_STATUSTEXT = 253;
    /**
     * 51 bytes: the 1-byte severity plus 50 text bytes.
     */
    public static final int MAVLINK_MSG_LENGTH = 51;
    private static final long serialVersionUID = MAVLINK_MSG_ID_STATUSTEXT;


    /**
     * Status text message, without null termination character
     */
    public byte[] text = new byte[50];

    /**
     * Copies at most 50 chars, each cut to its low 8 bits, and zero-fills the rest, so a 60-char
     * string loses its last 10 chars.
     */
    public void setText(String src) {
        int i;
        for (i = 0; i < Math.min(src.length(), 50); i++) {
            text[i] = (byte) src.charAt(i);
        }
        for (; i < 50; i++) {
            text[i] = 0;
        }
    }

    public String getText() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < 50; i++) {
            // The text ends at the first zero byte, or after all 50 bytes, since a full field
            // carries no terminator.
            if (text[i] == 0) break;
            buf.append((char) text[i]);
        }
        return buf.toString();
    }

    /**
     * Severity of status.
     */
    public short severity;

    public Msg_statustext() {

    }

    /**
     * @param wLinkPacket data package
     */
    public Msg_statustext(WLinkPacket wLinkPacket) {
        unpack(wLinkPacket.payload);
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(MAVLINK_MSG_LENGTH);
        packet.msgid = MAVLINK_MSG_ID_STATUSTEXT;

        packet.payload.putUnsignedByte(severity);

        for (int i = 0; i < text.length; i++) {
            packet.payload.putByte(text[i]);
        }
        return packet;

    }

    @Override
    public void unpack(WLinkPayload payload) {
        payload.resetIndex();

        this.severity = payload.getUnsignedByte();

        for (int i = 0; i < this.text.length; i++) {
            this.text[i] = payload.getByte();
        }
    }

    @Override
    public String toString() {
        // Prints text as an array of byte numbers rather than as a string; getText gives the
        // readable form.
        return "Msg_statustext{" +
                "severity=" + severity +
                ", text=" + Arrays.toString(text) +
                '}';
    }
}
