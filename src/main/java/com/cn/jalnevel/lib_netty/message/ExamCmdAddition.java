/*
 * Holds the exam details that MsgExamCmd turns into its addition text with GsonUtil and reads back
 * from that text. They are six display names and six ids, all strings. The class has no behaviour
 * beyond one constructor that sets every field and a getter and setter for each field.
 */
package com.cn.jalnevel.lib_netty.message;

import java.io.Serializable;

public class ExamCmdAddition implements Serializable {

    private String examinerName;//评估员姓名
    private String examAgencyName;//考试机构名称
    private String licenceTypeName;//执照类型
    private String uavTypeName;//无人机架构
    private String uavTypeLevel;//无人机级别
    private String examineeName;//被测者姓名

    /**
     * These six id fields are the only ones MsgExamCmd exposes through its own getters. The names
     * can be reached only through this object.
     */
    private String examineeId;
    private String examinerId;
    private String fieldId;
    private String licenceTypeId;
    private String standardId;
    private String uavId;


    /**
     * All twelve parameters are String, so arguments passed in the wrong order compile without
     * error. The order is the six names (examinerName, examAgencyName, licenceTypeName,
     * uavTypeName, uavTypeLevel, examineeName) followed by the six ids (examineeId, examinerId,
     * fieldId, licenceTypeId, standardId, uavId).
     */
    public ExamCmdAddition(String examinerName, String examAgencyName, String licenceTypeName
            , String uavTypeName, String uavTypeLevel, String examineeName, String examineeId, String examinerId, String fieldId, String licenceTypeId, String standardId, String uavId) {
        this.uavTypeLevel = uavTypeLevel;
        this.uavTypeName = uavTypeName;
        this.examinerName = examinerName;
        this.licenceTypeName = licenceTypeName;
        this.examAgencyName = examAgencyName;
        this.examineeName = examineeName;

        this.examineeId = examineeId;
        this.examinerId = examinerId;
        this.fieldId = fieldId;
        this.licenceTypeId = licenceTypeId;
        this.standardId = standardId;
        this.uavId = uavId;
    }

    public String getExamineeId() {
        return examineeId;
    }

    /**
     * Setters change only this object. A MsgExamCmd built from it earlier keeps the addition text
     * it already serialized.
     */
    public void setExamineeId(String examineeId) {
        this.examineeId = examineeId;
    }

    public String getExaminerId() {
        return examinerId;
    }

    public void setExaminerId(String examinerId) {
        this.examinerId = examinerId;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getLicenceTypeId() {
        return licenceTypeId;
    }

    public void setLicenceTypeId(String licenceTypeId) {
        this.licenceTypeId = licenceTypeId;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getUavId() {
        return uavId;
    }

    public void setUavId(String uavId) {
        this.uavId = uavId;
    }

    /**
     * Names and ids are stored independently, and nothing here checks that a name matches its id.
     */
    public String getExamineeName() {
        return examineeName;
    }

    public void setExamineeName(String examineeName) {
        this.examineeName = examineeName;
    }


    public String getExaminerName() {
        return examinerName;
    }

    public void setExaminerName(String examinerName) {
        this.examinerName = examinerName;
    }


    public String getExamAgencyName() {
        return examAgencyName;
    }

    public void setExamAgencyName(String examAgencyName) {
        this.examAgencyName = examAgencyName;
    }

    public String getLicenceTypeName() {
        return licenceTypeName;
    }

    public void setLicenceTypeName(String licenceTypeName) {
        this.licenceTypeName = licenceTypeName;
    }

    public String getUavTypeName() {
        return uavTypeName;
    }

    public void setUavTypeName(String uavTypeName) {
        this.uavTypeName = uavTypeName;
    }

    public String getUavTypeLevel() {
        return uavTypeLevel;
    }

    public void setUavTypeLevel(String uavTypeLevel) {
        this.uavTypeLevel = uavTypeLevel;
    }
}
