/*
 * Describes one file attached to an answer by name, size, URL and MIME type; it is Serializable so
 * it can travel inside serialized objects.
 */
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

    /**
     * Sets all four fields at once; with no setters, this is the class's only way to build a
     * filled instance in code.
     */
    public QuesAnsAttachmentDTOS(String attachmentName, long attachmentSize, String attachmentUrl, String mimeType) {
        this.attachmentName = attachmentName;
        this.attachmentSize = attachmentSize;
        this.attachmentUrl = attachmentUrl;
        this.mimeType = mimeType;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public long getAttachmentSize() {
        return attachmentSize;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public String getMimeType() {
        return mimeType;
    }
}
