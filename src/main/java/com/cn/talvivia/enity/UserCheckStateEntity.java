/*
 * Records one check entry for a user: the states before and after the check, the aircraft number
 * and type, and the coach and student, as a plain holder with a getter and setter per field.
 */
package com.cn.talvivia.enity;

public class UserCheckStateEntity {


    private String id;
    private String userId;
    /**
     * Both states are bare ints with no range check; an int field defaults to 0 when never set, so
     * 0 cannot be told apart from unset.
     */
    private int beforeCheckState;
    private int afterCheckState;
    private String planeNum;
    private String planeType;
    /**
     * Coach and student are stored as plain strings, not as user objects.
     */
    private String coach;
    private String student;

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

    public int getBeforeCheckState() {
        return beforeCheckState;
    }

    public void setBeforeCheckState(int beforeCheckState) {
        this.beforeCheckState = beforeCheckState;
    }

    public int getAfterCheckState() {
        return afterCheckState;
    }

    public void setAfterCheckState(int afterCheckState) {
        this.afterCheckState = afterCheckState;
    }

    public String getPlaneNum() {
        return planeNum;
    }

    public void setPlaneNum(String planeNum) {
        this.planeNum = planeNum;
    }

    public String getPlaneType() {
        return planeType;
    }

    public void setPlaneType(String planeType) {
        this.planeType = planeType;
    }

    public String getCoach() {
        return coach;
    }

    public void setCoach(String coach) {
        this.coach = coach;
    }

    public String getStudent() {
        return student;
    }

    public void setStudent(String student) {
        this.student = student;
    }
}
