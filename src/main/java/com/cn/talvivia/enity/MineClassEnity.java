/*
 * Holds the caller's class: a class summary with id, name and enrolled count, and the class's
 * course list, each course just an id and a name. Both parts have setters and both beans have
 * constructors taking their fields, so the object can be assembled in code as well as filled from
 * loaded data.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 我的班级：班级信息与课程列表
 */
public class MineClassEnity {

    private ClassInfoBean classInfo;
    private List<CourseListBean> courseList;

    public ClassInfoBean getClassInfo() {
        return classInfo;
    }

    public void setClassInfo(ClassInfoBean classInfo) {
        this.classInfo = classInfo;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public static class ClassInfoBean {

        private String id;
        private String name;
        private int enrolledNum;

        /**
         * Leaves enrolledNum at 0 and both strings null.
         */
        public ClassInfoBean() {
        }

        /**
         * Fills all three fields at once; afterwards only id can be changed.
         */
        public ClassInfoBean(String id, String name, int enrolledNum) {
            this.id = id;
            this.name = name;
            this.enrolledNum = enrolledNum;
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

        public int getEnrolledNum() {
            return enrolledNum;
        }
    }

    public static class CourseListBean {

        private String id;
        private String name;

        public CourseListBean() {
        }

        /**
         * Sets id and name together; name has no setter, so within this class this constructor is
         * the only way to give one.
         */
        public CourseListBean(String id, String name) {
            this.id = id;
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
    }
}
