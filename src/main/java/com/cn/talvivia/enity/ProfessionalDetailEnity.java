/*
 * Holds one major's detail page: basic info, participant count and price, plus its courses as a
 * list of id, name and cover entries that can be replaced through setCourseList.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 专业详情与其课程
 */
public class ProfessionalDetailEnity {

    private String id;
    private String name;
    private String cover;
    private String introduction;
    private int participantNumber;
    /**
     * price is a double, so a missing value reads as 0.0.
     */
    private double price;
    private List<CourseListBean> courseList;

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

    public int getParticipantNumber() {
        return participantNumber;
    }

    public double getPrice() {
        return price;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    /**
     * Only id has a setter; name and cover keep what was loaded.
     */
    public static class CourseListBean {

        private String id;
        private String name;
        private String cover;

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
    }
}
