/*
 * Tree node for a course outline: each node carries an id, a parent id, a checked flag, a type and
 * an optional list of child nodes. It exposes getId and getPId to the NodeId contract so nodes can
 * be linked to their parents. Display text and leaf status are derived from nodeNumber and
 * children.
 */
package com.cn.talvivia.enity;

import com.ahao.basetreeview.model.NodeId;
import com.cn.talvivia.utils.MTextUtils;

import java.util.List;

public class CourseChildrenEnity implements NodeId {

    private boolean checked;
    /**
     * 类型，为空时按 "0" 处理
     */
    private String type;
    private String id;//编号
    private String parentId;//父编号
    private String name;//名        称
    private String nodeNumber;
    private List<CourseChildrenEnity> children;

    public CourseChildrenEnity(boolean checked, String type, String id, String parentId, String name) {
        this.checked = checked;
        this.type = type;
        this.id = id;
        this.parentId = parentId;
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Reads the same field as getParentId, so setParentId changes what this returns.
     */
    @Override
    public String getPId() {
        return parentId;
    }

    public String getType() {
        // setType keeps the raw value, so the stored field and this getter can differ when the
        // type is blank.
        if (MTextUtils.getInstance().isEmpty(type))
            return "0";
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLeaf() {
        // A null list and an empty list both count as a leaf.
        return null == getChildren() || 0 == getChildren().size();
    }

    public List<CourseChildrenEnity> getChildren() {
        return children;
    }

    public void setChildren(List<CourseChildrenEnity> children) {
        this.children = children;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        // With nodeNumber "2.1" and name "Safety" this returns "2.1- Safety"; with no nodeNumber
        // it returns name alone, even when name is null.
        if(MTextUtils.getInstance().isEmpty(nodeNumber)){
            return name;
        }else {
            return nodeNumber+"- "+name;
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNodeNumber() {
        return nodeNumber;
    }

    public void setNodeNumber(String nodeNumber) {
        this.nodeNumber = nodeNumber;
    }
}
