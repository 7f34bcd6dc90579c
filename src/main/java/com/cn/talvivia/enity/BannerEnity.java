/*
 * Holds one home carousel entry as parsed from JSON, with its id, title, cover, link target and
 * type.
 */
package com.cn.talvivia.enity;

/**
 * 首页轮播图，type 0 链接专业，其他链接课程
 */
public class BannerEnity {

    private String id;
    private String title;
    private String cover;
    /**
     * Names the item that the banner opens; type says which kind of item it is.
     */
    private String linkId;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public String getLinkId() {
        return linkId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
