/*
 * Carries one message about drone operation during an exam: result and score texts, countdown,
 * step, deviation readings, and two integer codes. isClearHistoryLine compares resultCode with
 * RESULT_CODE_START. The low bits of controlCode act as flags, read by isPlayVoiceComplete and
 * isDrawLine.
 */
package com.cn.talvivia.activity.exam;

/**
 * 操作无人机消息
 */

public class OperatingDroneMsg {
    /**
     * resultCode is compared against these values; only RESULT_CODE_START is read by a method in
     * this class, in isClearHistoryLine.
     */
    public static int RESULT_CODE_START = 0x12;//开始成绩
    public static int RESULT_CODE_PASSED = 0x02;//合格
    public static int RESULT_CODE_NOT_PASSED = 0x01;//不合格

    private String result;
    private int code;
    private int resultCode;
    /**
     * Bit field: isPlayVoiceComplete reads bit 0 and isDrawLine reads bit 1. Other bits are stored
     * but not read by this class.
     */
    private int controlCode;
    private int countDown;  //倒数时间
    private String step;  //步骤

    private String  heightDeviation;     //高度偏差
    private String distanceDeviation;    //距离偏差
    /**
     * Stored as short, unlike the height, distance and end-point values, which are kept as text.
     */
    private short headingDeviation;    //机头偏差
    private short rotateAngle;           //机身自转角度
    private String distanceToPoint3;     //到终点距离

    private String score;               //分数
    private String scoreTip;            //评分示语

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public int getCountDown() {
        return countDown;
    }

    /**
     * True only when resultCode equals RESULT_CODE_START. For example, 0x12 gives true, while 0x01
     * or 0x02 give false.
     */
    public boolean isClearHistoryLine() {
        return resultCode == RESULT_CODE_START;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getHeightDeviation() {
        return heightDeviation;
    }

    public void setHeightDeviation(String heightDeviation) {
        this.heightDeviation = heightDeviation;
    }

    public String getDistanceDeviation() {
        return distanceDeviation;
    }

    public void setDistanceDeviation(String distanceDeviation) {
        this.distanceDeviation = distanceDeviation;
    }

    public short getHeadingDeviation() {
        return headingDeviation;
    }

    public void setHeadingDeviation(short headingDeviation) {
        this.headingDeviation = headingDeviation;
    }

    public short getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(short rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public String getDistanceToPoint3() {
        return distanceToPoint3;
    }

    public void setDistanceToPoint3(String distanceToPoint3) {
        this.distanceToPoint3 = distanceToPoint3;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getControlCode() {
        return controlCode;
    }

    public void setControlCode(int controlCode) {
        this.controlCode = controlCode;
    }


    /**
     * Keeps only the low 8 bits; for example, 0x103 becomes 0x03. Both flag tests read bits 0 and
     * 1, so the truncation does not change their results.
     */
    public byte getControlCodeByte() {
        return (byte) controlCode;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreTip() {
        return scoreTip;
    }

    public void setScoreTip(String scoreTip) {
        this.scoreTip = scoreTip;
    }

    /**
     * Tests bit 0. For example, controlCode 3 gives true here and in isDrawLine, while 2 gives
     * false here and true there.
     */
    public boolean isPlayVoiceComplete() {
        return (getControlCodeByte() & 1 << 0) != 0x00;
    }

    public boolean isDrawLine() {
        return (getControlCodeByte() & 1 << 1) != 0x00;
    }

    @Override
    public String toString() {
        // Also appends the three static result codes, so the output shows the values that
        // resultCode is compared against.
        return "OperatingDroneMsg{" +
                "result='" + result + '\'' +
                ", code=" + code +
                ", resultCode=" + resultCode +
                ", controlCode=" + controlCode +
                ", countDown=" + countDown +
                ", step='" + step + '\'' +
                ", heightDeviation='" + heightDeviation + '\'' +
                ", distanceDeviation='" + distanceDeviation + '\'' +
                ", headingDeviation=" + headingDeviation +
                ", rotateAngle=" + rotateAngle +
                ", distanceToPoint3='" + distanceToPoint3 + '\'' +
                ", score='" + score + '\'' +
                ", scoreTip='" + scoreTip + '\'' +
                ", RESULT_CODE_START=" + RESULT_CODE_START +
                ", RESULT_CODE_PASSED=" + RESULT_CODE_PASSED +
                ", RESULT_CODE_NOT_PASSED=" + RESULT_CODE_NOT_PASSED +
                '}';
    }
}
