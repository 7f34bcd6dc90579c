/*
 * Pairs an upload file name with its upload token; both are plain strings stored and returned
 * without checks.
 */
package com.cn.talvivia.enity;

public class QiNiuFileEnity {

    private String fileName;
    private String upToken;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUpToken() {
        return upToken;
    }

    public void setUpToken(String upToken) {
        this.upToken = upToken;
    }


}
