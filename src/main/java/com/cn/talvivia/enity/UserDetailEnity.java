/*
 * Holds the signed-in user's profile: id, real name, phone, avatar, identity, a password-set
 * marker and the user type.
 */
package com.cn.talvivia.enity;

/**
 * 用户信息；userType 为 "coach" 时是教练
 */
public class UserDetailEnity {

    private String id;
    private String realName;
    private String mobilePhone;
    private String avatar;
    private String identity;
    /**
     * isPasswordSet is an int rather than a boolean; this class does not interpret its values.
     */
    private int isPasswordSet;
    private String userType;

    public String getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * realName, avatar and identity have setters, so a held profile can be updated in place.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public int getIsPasswordSet() {
        return isPasswordSet;
    }

    public String getUserType() {
        return userType;
    }
}
