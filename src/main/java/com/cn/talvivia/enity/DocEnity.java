/*
 * Wraps one document entry of a course directory in a content object giving id, name and source
 * URL, the same wrapper shape as the video entry without cover or collect.
 */
package com.cn.talvivia.enity;

/**
 * 课程目录中的文档条目
 */
public class DocEnity {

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        /**
         * srcUrl has no setter, so it only holds what was loaded.
         */
        public String getSrcUrl() {
            return srcUrl;
        }
    }
}
