/*
 * Holds a course quiz paper: id, title and its list of QuestionEnity items; id and title can be
 * set, the list reference only read.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 课程测验试卷
 */
public class QuestionEnity_Out {

    private String id;
    private String title;
    private List<QuestionEnity> questionList;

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

    public List<QuestionEnity> getQuestionList() {
        return questionList;
    }
}
