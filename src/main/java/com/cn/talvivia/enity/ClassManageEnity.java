package com.cn.talvivia.enity;

/**
 * 教练管理的班级
 */
public class ClassManageEnity {

    private String id;
    private String name;
    private String tenantId;
    private int enrolledNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public int getEnrolledNum() {
        return enrolledNum;
    }

    public void setEnrolledNum(int enrolledNum) {
        this.enrolledNum = enrolledNum;
    }
}
