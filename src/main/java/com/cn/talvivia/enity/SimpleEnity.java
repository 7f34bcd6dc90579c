/*
 * A shared id-and-name row reused by several lists, with optional extras: user name, content id,
 * node number, a type code with its label, an explanation and two selection flags. Only id, type
 * and the two flags have setters.
 */
package com.cn.talvivia.enity;

/**
 * 通用的 id/名称 列表项（课程、章节、学员、消息等）
 */
public class SimpleEnity {

    private String id;
    private String name;
    private String userName;
    private String contentId;
    private String nodeNumber;
    private int type;
    private String typeLabel;
    private String explanatory;
    /**
     * check and choose are separate flags with their own setters; changing one leaves the other
     * alone.
     */
    private boolean check;
    private boolean choose;

    public SimpleEnity() {
    }

    /**
     * Fills only name; id and the rest stay null, 0 or false.
     */
    public SimpleEnity(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUserName() {
        return userName;
    }

    public String getContentId() {
        return contentId;
    }

    public String getNodeNumber() {
        return nodeNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public String getExplanatory() {
        return explanatory;
    }

    /**
     * The getter is named getIsCheck rather than isCheck, so call sites must use this name.
     */
    public boolean getIsCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
