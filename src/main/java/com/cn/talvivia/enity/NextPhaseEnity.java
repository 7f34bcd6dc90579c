/*
 * Carries the next step of a user's course: a course item and a subject, each as an id plus a
 * name, together with the user id; each accessor reads or writes its field unchanged.
 */
package com.cn.talvivia.enity;

/**
 * With no declared constructor, the implicit one leaves every field null until a setter runs.
 */
public class NextPhaseEnity {

    private String courseItemName;
    private String userId;
    private String courseItemId;
    private String uavSubjectName;
    private String uavSubjectId;
    public String getCourseItemName() {
        return courseItemName;
    }

    public void setCourseItemName(String courseItemName) {
        this.courseItemName = courseItemName;
    }

    public String getUavSubjectName() {
        return uavSubjectName;
    }

    public void setUavSubjectName(String uavSubjectName) {
        this.uavSubjectName = uavSubjectName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourseItemId() {
        return courseItemId;
    }

    public void setCourseItemId(String courseItemId) {
        this.courseItemId = courseItemId;
    }

    public String getUavSubjectId() {
        return uavSubjectId;
    }

    public void setUavSubjectId(String uavSubjectId) {
        this.uavSubjectId = uavSubjectId;
    }
}
