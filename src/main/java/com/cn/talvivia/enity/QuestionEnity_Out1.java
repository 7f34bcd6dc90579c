/*
 * Wraps a single QuestionEnity_Out under a content field, with a plain getter and setter.
 */
package com.cn.talvivia.enity;

public class QuestionEnity_Out1 {

    private QuestionEnity_Out content;

    public QuestionEnity_Out getContent() {
        return content;
    }

    public void setContent(QuestionEnity_Out content) {
        this.content = content;
    }
}
