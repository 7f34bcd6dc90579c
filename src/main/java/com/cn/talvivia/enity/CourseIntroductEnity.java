/*
 * Wraps a practical-operation description in a content object with id, name and description text;
 * only the id can be set from outside the class.
 */
package com.cn.talvivia.enity;

/**
 * 实操说明
 */
public class CourseIntroductEnity {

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
        private String description;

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
         * Returns the text as stored; it is null when never filled.
         */
        public String getDescription() {
            return description;
        }
    }
}
