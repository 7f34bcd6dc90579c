/*
 * Holds a collected video: id, name, cover, source URL and a collect flag that callers can flip
 * through setCollect.
 */
package com.cn.talvivia.enity;

/**
 * 收藏的视频
 */
public class VideoEnity {

    private String id;
    private String name;
    private String cover;
    private String srcUrl;
    private boolean collect;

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

    public String getSrcUrl() {
        return srcUrl;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
