/*
 * Carries one student's training progress: identity and contact details, licence and aircraft
 * category codes with their display labels, simulator and flight durations, and course completion
 * counts and a percentage. It is a plain holder; each field is read and written only through its
 * getter and setter, and no value is checked or derived from another.
 */
package com.cn.talvivia.enity;

public class StudentProgressEnity {

    /**
     * id and userId are separate strings; nothing here ties one to the other.
     */
    private String id;
    private String userId;
    private String realName;
    /**
     * Typed Object, as are licenseTypeLabel and taccount, so any value can be stored and callers
     * must check or cast its type before use.
     */
    private Object nickName;
    private String avatar;
    private String sex;
    private String mobilePhone;
    /**
     * Each code field here pairs with a label field below; the class does not keep a code and its
     * label consistent.
     */
    private String licenseType;
    private String uavType;
    private String uavLevel;
    private Object licenseTypeLabel;
    private String uavTypeLabel;
    private String uavLevelLabel;
    /**
     * Durations are whole ints whose unit this class does not define; the setters store negative
     * values unchanged.
     */
    private int simulatorDuration;
    private int flyDuration;
    /**
     * Set independently of finishCourseNum, so the flag neither follows from nor implies any
     * particular count.
     */
    private boolean allFinish;
    private int finishCourseNum;
    private int oneCourseFinishNum;
    private int oneCourseValidateItemNum;
    /**
     * Not computed from oneCourseFinishNum and oneCourseValidateItemNum; whoever sets the counts
     * must set this too, and whether 3 of 4 items appears as 0.75 or 75 is not fixed by this
     * class.
     */
    private float oneCourseFinishPercent;
    private Object taccount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Object getNickName() {
        return nickName;
    }

    public void setNickName(Object nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public void setLicenseType(String licenseType) {
        this.licenseType = licenseType;
    }

    public String getUavType() {
        return uavType;
    }

    public void setUavType(String uavType) {
        this.uavType = uavType;
    }

    public String getUavLevel() {
        return uavLevel;
    }

    public void setUavLevel(String uavLevel) {
        this.uavLevel = uavLevel;
    }

    public Object getLicenseTypeLabel() {
        return licenseTypeLabel;
    }

    public void setLicenseTypeLabel(Object licenseTypeLabel) {
        this.licenseTypeLabel = licenseTypeLabel;
    }

    public String getUavTypeLabel() {
        return uavTypeLabel;
    }

    public void setUavTypeLabel(String uavTypeLabel) {
        this.uavTypeLabel = uavTypeLabel;
    }

    public String getUavLevelLabel() {
        return uavLevelLabel;
    }

    public void setUavLevelLabel(String uavLevelLabel) {
        this.uavLevelLabel = uavLevelLabel;
    }

    public int getSimulatorDuration() {
        return simulatorDuration;
    }

    public void setSimulatorDuration(int simulatorDuration) {
        this.simulatorDuration = simulatorDuration;
    }

    public int getFlyDuration() {
        return flyDuration;
    }

    public void setFlyDuration(int flyDuration) {
        this.flyDuration = flyDuration;
    }

    public boolean isAllFinish() {
        return allFinish;
    }

    public void setAllFinish(boolean allFinish) {
        this.allFinish = allFinish;
    }

    public int getFinishCourseNum() {
        return finishCourseNum;
    }

    public void setFinishCourseNum(int finishCourseNum) {
        this.finishCourseNum = finishCourseNum;
    }

    public int getOneCourseFinishNum() {
        return oneCourseFinishNum;
    }

    public void setOneCourseFinishNum(int oneCourseFinishNum) {
        this.oneCourseFinishNum = oneCourseFinishNum;
    }

    public int getOneCourseValidateItemNum() {
        return oneCourseValidateItemNum;
    }

    public void setOneCourseValidateItemNum(int oneCourseValidateItemNum) {
        this.oneCourseValidateItemNum = oneCourseValidateItemNum;
    }

    public float getOneCourseFinishPercent() {
        return oneCourseFinishPercent;
    }

    public void setOneCourseFinishPercent(float oneCourseFinishPercent) {
        this.oneCourseFinishPercent = oneCourseFinishPercent;
    }

    public Object getTaccount() {
        return taccount;
    }

    public void setTaccount(Object taccount) {
        this.taccount = taccount;
    }
}
