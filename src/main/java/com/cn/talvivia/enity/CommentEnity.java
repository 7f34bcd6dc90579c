/*
 * Holds one course comment for display: its text, a ready-made time label, the commenter's name
 * and avatar, with setters only for id, content and avatar.
 */
package com.cn.talvivia.enity;

/**
 * 课程评价
 */
public class CommentEnity {

    private String id;
    private String content;
    private String createTimeLabel;
    private String userName;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The time comes as a preformatted string, so nothing here parses or formats a timestamp.
     */
    public String getCreateTimeLabel() {
        return createTimeLabel;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
