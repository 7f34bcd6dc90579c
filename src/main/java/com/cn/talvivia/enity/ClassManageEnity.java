/*
 * Describes one class a coach manages by id, name, tenant id and enrolled count; only the id can
 * be set from outside, the rest stay as loaded.
 */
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

    public String getTenantId() {
        return tenantId;
    }

    public int getEnrolledNum() {
        return enrolledNum;
    }
}
