/*
 * Holds one course list row with id, name, cover, title, target id and a count of validated items;
 * only id and title have setters.
 */
package com.cn.talvivia.enity;

/**
 * 课程列表项（学习记录里用 targetId/title）
 */
public class CourseEnity {

    private String id;
    private String name;
    private String cover;
    private String title;
    private String targetId;
    private int validateItemNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * validateItemNum is an int, so a missing value reads as 0 rather than null.
     */
    public int getValidateItemNum() {
        return validateItemNum;
    }
}
