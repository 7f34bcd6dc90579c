/*
 * Extends AbstractMsg's layout by carrying an ExamCmdAddition as its addition text, converted with
 * GsonUtil. The four-argument constructor serializes it, unpack parses it back, and the id getters
 * read from the parsed object.
 */
package com.cn.jalnevel.lib_netty.message;

import com.cn.jalnevel.lib_netty.util.GsonUtil;
import com.cn.jalnevel.lib_netty.util.StringUtils;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPacket;
import com.cn.jalnevel.lib_netty.xcoder.WLinkPayload;

public class MsgExamCmd extends AbstractMsg {
    /**
     * This field is set during super(msg) through the overridden unpack. It has no initializer;
     * adding one would overwrite that value after the superclass constructor returns.
     */
    private ExamCmdAddition examCmdAddition;

    public ExamCmdAddition getExamCmdAddition() {
        return examCmdAddition;
    }

    public void setExamCmdAddition(ExamCmdAddition examCmdAddition) {
        this.examCmdAddition = examCmdAddition;
    }

    public MsgExamCmd() {

    }

    /**
     * The byte-array superclass constructor does not call unpack, so examCmdAddition stays null
     * here.
     */
    public MsgExamCmd(byte[] data) {
        super(data);
    }

    public MsgExamCmd(WLinkPacket msg) {
        super(msg);
    }


    @Override
    public void unpack(WLinkPayload payload) {
        super.unpack(payload);
        // Blank addition text leaves examCmdAddition unchanged.
        if (StringUtils.isNotBlank(getAddition())) {
            examCmdAddition = GsonUtil.toObject(getAddition(), ExamCmdAddition.class);
        }
    }

    public String getExamineeId() {
        return examCmdAddition == null ? null : examCmdAddition.getExamineeId();
    }

    public String getExaminerId() {
        return examCmdAddition == null ? null : examCmdAddition.getExaminerId();
    }

    public String getFieldId() {
        return examCmdAddition == null ? null : examCmdAddition.getFieldId();
    }

    public String getLicenceTypeId() {
        return examCmdAddition == null ? null : examCmdAddition.getLicenceTypeId();
    }

    public String getStandardId() {

        return examCmdAddition == null ? null : examCmdAddition.getStandardId();
    }

    public String getUavId() {
        return examCmdAddition == null ? null : examCmdAddition.getUavId();
    }

    /**
     * Only the text form is stored. examCmdAddition stays null here, so the id getters return null
     * until setExamCmdAddition or unpack runs.
     */
    public MsgExamCmd(char msgType, byte cmd, long uavSerial, ExamCmdAddition additon) {
        String addition = additon != null ? GsonUtil.toString(additon) : null;
        this.msgType = msgType;
        this.cmd = cmd;
        this.uavSerial = uavSerial;
        setAddition(addition);
    }

}
