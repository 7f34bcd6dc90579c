/*
 * Describes a student attending a lesson: record id, user id, real name, avatar and license type
 * as an id plus a label; id, name and avatar can be set.
 */
package com.cn.talvivia.enity;

/**
 * 上课的学员
 */
public class PraticeStudentEnity {

    private String id;
    /**
     * id and userId are separate fields; nothing here ties one to the other.
     */
    private String userId;
    private String realName;
    private String avatar;
    private String licenseTypeId;
    private String licenseTypeLabel;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLicenseTypeId() {
        return licenseTypeId;
    }

    public String getLicenseTypeLabel() {
        return licenseTypeLabel;
    }
}
