/*
 * Wraps one video entry of a course directory in a content object holding its id, name, source
 * URL, cover and collect flag, with setters for id and collect only.
 */
package com.cn.talvivia.enity;

/**
 * 课程目录中的视频条目
 */
public class CourseDetailEnity_Item {

    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public static class ContentBean {

        private String id;
        private String name;
        private String srcUrl;
        private String cover;
        private boolean collect;

        /**
         * Leaves every field at its default: null strings and collect false.
         */
        public ContentBean() {
        }

        /**
         * Builds an entry without a cover, so getCover returns null for objects made this way; the
         * other four fields are filled at once.
         */
        public ContentBean(String id, String name, String srcUrl, boolean collect) {
            this.id = id;
            this.name = name;
            this.srcUrl = srcUrl;
            this.collect = collect;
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

        public String getSrcUrl() {
            return srcUrl;
        }

        public String getCover() {
            return cover;
        }

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }
    }
}
