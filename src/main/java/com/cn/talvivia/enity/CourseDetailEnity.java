/*
 * Carries what a course detail screen shows: basic info, price and purchase count, average rating,
 * the viewer's collect and comment state, and the course's directory tree as a list of child
 * entries.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 课程详情（介绍、收藏、评价与目录树）
 */
public class CourseDetailEnity {

    private String id;
    private String name;
    private String cover;
    private String introduction;
    private int buyCount;
    private double price;
    private float avgStars;
    /**
     * collect is the one flag with a setter, so callers can flip it in place; commented can only
     * be read.
     */
    private boolean collect;
    private boolean commented;
    /**
     * Entries are CourseChildrenEnity; nothing here initialises the list, so it stays null unless
     * filled.
     */
    private List<CourseChildrenEnity> courseItemList;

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

    public String getIntroduction() {
        return introduction;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public double getPrice() {
        return price;
    }

    public float getAvgStars() {
        return avgStars;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isCommented() {
        return commented;
    }

    public List<CourseChildrenEnity> getCourseItemList() {
        return courseItemList;
    }
}
