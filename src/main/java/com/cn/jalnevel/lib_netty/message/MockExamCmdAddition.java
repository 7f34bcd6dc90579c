/*
 * Plain data carrier that Gson turns into the addition JSON. Gson reads and writes the private
 * fields directly, so the JSON keys follow the field names, not the accessor names. Only six
 * fields have accessors; the rest are set through the all-arguments constructor or by Gson.
 */
package com.cn.jalnevel.lib_netty.message;

import java.io.Serializable;

/**
 * 训练指令（MsgMockExamCmd）的附加信息，以 Gson 转成 JSON 放在 addition 中；
 * 字段名即 JSON 键名（MsgMockExamCmd.unpack 读 coachId、fieldId、uavId、studentId、licenceTypeId、subjectId）
 */
public class MockExamCmdAddition implements Serializable {

    /**
     * Every field goes into the JSON, accessToken included; with Gson's default settings, fields
     * left null are omitted from the output.
     */
    private String classId;//班级id
    private String className;//班级名称
    private String courseItemName;//科目名称
    private String tenantId;//分校机构id
    private String accessToken;
    private String subjectId;//课程/模块id
    private String ware;
    private String courseItemId;//科目id
    private String uavId;//无人机id
    private String studentId;//学员id
    private String studentName;//学员名称
    private String coachId;//教练id
    private String coachName;//教练名称
    private String fieldId;//场地id
    private String fieldName;//场地名称
    private String licenceTypeId;//证书类型
    private String licenceTypeName;//证书类别名称
    private String appointmentId;//预约id

    /**
     * Gson uses this constructor when reading, so any key missing from the JSON leaves its field
     * null.
     */
    public MockExamCmdAddition() {
    }

    /**
     * Takes eighteen String parameters in a fixed order. Swapping two arguments still compiles, so
     * callers must match this order exactly.
     */
    public MockExamCmdAddition(String classId, String className, String courseItemName, String tenantId,
                               String accessToken, String subjectId, String ware, String courseItemId,
                               String uavId, String studentId, String studentName, String coachId,
                               String coachName, String fieldId, String fieldName, String licenceTypeId,
                               String licenceTypeName, String appointmentId) {
        this.classId = classId;
        this.className = className;
        this.courseItemName = courseItemName;
        this.tenantId = tenantId;
        this.accessToken = accessToken;
        this.subjectId = subjectId;
        this.ware = ware;
        this.courseItemId = courseItemId;
        this.uavId = uavId;
        this.studentId = studentId;
        this.studentName = studentName;
        this.coachId = coachId;
        this.coachName = coachName;
        this.fieldId = fieldId;
        this.fieldName = fieldName;
        this.licenceTypeId = licenceTypeId;
        this.licenceTypeName = licenceTypeName;
        this.appointmentId = appointmentId;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getLicenceTypeId() {
        return licenceTypeId;
    }

    public void setLicenceTypeId(String licenceTypeId) {
        this.licenceTypeId = licenceTypeId;
    }

    /**
     * Returns subjectId; the JSON key stays "subjectId" because Gson ignores accessor names.
     */
    public String getUavSubjectId() {
        return subjectId;
    }

    public void setUavSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
