package com.cn.talvivia.enity;

import java.io.Serializable;

/**
 * 答题附件
 */
public class QuesAnsAttachmentDTOS implements Serializable {

    private String attachmentName;
    private long attachmentSize;
    private String attachmentUrl;
    private String mimeType;

    public QuesAnsAttachmentDTOS() {
    }

    public QuesAnsAttachmentDTOS(String attachmentName, long attachmentSize, String attachmentUrl, String mimeType) {
        this.attachmentName = attachmentName;
        this.attachmentSize = attachmentSize;
        this.attachmentUrl = attachmentUrl;
        this.mimeType = mimeType;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public long getAttachmentSize() {
        return attachmentSize;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
