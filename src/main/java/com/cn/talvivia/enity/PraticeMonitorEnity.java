/*
 * Bundles one practical-training record: the class, course item, subject, student, branch tenant
 * and licence type as ids and names, plus the drone and field objects involved. The single
 * constructor takes all twelve values, and every field also has a plain getter and setter, with no
 * derived values.
 */
package com.cn.talvivia.enity;

/**
 * 实操监控
 */

public class PraticeMonitorEnity {

    private String tclassId;//班级id
    private String tclassName;//班级名称
    private String courseItemName;//学习流程——科目
    private String courseItemId;//学  习  流  程  id
    private String uavSubjectId;//学  习  流  程课程/模块 id
    private String studentId;//学员id
    private String studentName;//学员名称

    private String tenantId;//分校机构id
    private String licenceTypeId;//证书类型
    private String licenceTypeName;//证书类别名称
    /**
     * Holds the object the caller passed, so changes made to it through DroneInfoEntity setters
     * elsewhere are seen here too.
     */
    private DroneInfoEntity droneEnity;
    private FieldInfoEnity fieldEnity;

        /**
         * Parameter order differs from field order: courseItemId comes after licenceTypeName, and
         * fieldEnity comes before droneEnity. With ten String parameters, a swapped argument
         * compiles silently and lands in the wrong field. As the only constructor, it also means
         * no no-argument constructor exists.
         */
        public PraticeMonitorEnity( String tclassId, String tclassName, String courseItemName,
                                   String tenantId, String licenceTypeId, String licenceTypeName,
                                   String courseItemId,String studentId, String studentName,
                                   String uavSubjectId, FieldInfoEnity fieldEnity,
                                   DroneInfoEntity droneEnity ) {
         this.tclassId = tclassId;
         this.tclassName = tclassName;
         this.courseItemName = courseItemName;
         this.tenantId = tenantId;
         this.licenceTypeId = licenceTypeId;
         this.licenceTypeName = licenceTypeName;
         this.studentId = studentId;
         // Fields are assigned by name, so the assignment order here has no effect; only the
         // argument order at call sites matters.
         this.courseItemId = courseItemId;
         this.studentName = studentName;
         this.uavSubjectId = uavSubjectId;
         this.fieldEnity = fieldEnity;
         this.droneEnity = droneEnity;

    }

    public String getCourseItemName() {
        return courseItemName;
    }

    public void setCourseItemName(String courseItemName) {
        this.courseItemName = courseItemName;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getLicenceTypeId() {
        return licenceTypeId;
    }

    public void setLicenceTypeId(String licenceTypeId) {
        this.licenceTypeId = licenceTypeId;
    }

    public String getLicenceTypeName() {
        return licenceTypeName;
    }

    public void setLicenceTypeName(String licenceTypeName) {
        this.licenceTypeName = licenceTypeName;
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

    public DroneInfoEntity getDroneEnity() {
        return droneEnity;
    }

    public void setDroneEnity(DroneInfoEntity droneEnity) {
        this.droneEnity = droneEnity;
    }

    public FieldInfoEnity getFieldEnity() {
        return fieldEnity;
    }

    public void setFieldEnity(FieldInfoEnity fieldEnity) {
        this.fieldEnity = fieldEnity;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getTclassId() {
        return tclassId;
    }

    public void setTclassId(String tclassId) {
        this.tclassId = tclassId;
    }

    public String getTclassName() {
        return tclassName;
    }

    public void setTclassName(String tclassName) {
        this.tclassName = tclassName;
    }

}
