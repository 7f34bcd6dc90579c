/*
 * Carries a text notice under msgid SERVER_NOTICE. The payload is the content's UTF-8 bytes with
 * no header, and payloadLength tracks their count. unpack also tries to parse the text with
 * GsonUtil into a ContentBean, while the byte-array and String constructors set only the text.
 */
package com.cn.jalnevel.lib_netty.message;

import android.text.TextUtils;

import com.cn.jalnevel.lib_netty.common.MsgType;
import com.cn.jalnevel.lib_netty.util.GsonUtil;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class MsgCommonNotice implements IMsgBase {


    protected String content;
    private ContentBean contentBean;
    protected int payloadLength = 0;

    public ContentBean getContentBean() {
        return contentBean;
    }

    public void setContentBean(ContentBean contentBean) {
        this.contentBean = contentBean;
    }

    public MsgCommonNotice() {
    }

    public MsgCommonNotice(byte[] data) {
        int realLen = data.length;
        // payloadLength is still 0 here, so the whole array becomes the content. An empty array
        // leaves content null.
        if (realLen < payloadLength) {
            return;
        }

        if (realLen > payloadLength) {
            byte[] subData = new byte[realLen - payloadLength];
            System.arraycopy(data, payloadLength, subData, 0, subData.length);
            this.setContent(new String(subData, Charset.forName("UTF-8")));
        }
    }


    public MsgCommonNotice(String addition) {
        // Null or empty text is ignored, which leaves content null and payloadLength 0.
        if (TextUtils.isEmpty(addition)) {
            return;
        }
        this.setContent(addition);
    }

    public MsgCommonNotice(WLinkPacket msg) {
        unpack(msg.payload);
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // content must not be null because its bytes are counted. For example, "hi" gives a
        // payloadLength of 2.
        this.content = content;
        try {
            this.payloadLength = content.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            this.payloadLength = 0;
        }
    }

    @Override
    public WLinkPacket pack() {
        WLinkPacket packet = new WLinkPacket(getPayloadLength());
        packet.from = 2;
        packet.to = 3;
        packet.msgid = MsgType.SERVER_NOTICE;


        if (getContent() != null) {
            packet.payload.putString(getContent());
        }
        return packet;
    }

    @Override
    public void unpack(WLinkPayload payload) {

        payload.resetIndex();
        this.setPayloadLength(payload.length);
        // The whole payload is read as text, then setContent recounts payloadLength from it.
        this.setContent(payload.getString(payloadLength/*更改后的长度(payload.length)*/));
        //解析内容
        try {
            // A parse failure is swallowed, so contentBean keeps its earlier value, which is null
            // on a new object. Callers must check it.
            setContentBean(GsonUtil.toObject(content,ContentBean.class));
        }catch (Exception e){
        }


    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public void setPayloadLength(int payloadLength) {
        this.payloadLength = payloadLength;
    }
 /**
  * Target of the parse in unpack. getContentBean returns null until a parse succeeds or
  * setContentBean is called.
  */
 public static class ContentBean{
        private int type;
        private int code;
        private  String msg;

     public int getType() {
         return type;
     }

     public void setType(int type) {
         this.type = type;
     }

     public int getCode() {
         return code;
     }

     public void setCode(int code) {
         this.code = code;
     }

     public String getMsg() {
         return msg;
     }

     public void setMsg(String msg) {
         this.msg = msg;
     }
 }
}
