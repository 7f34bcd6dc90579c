/*
 * Holds one exam paper to be taken: its name, a countdown stored as a long, and the ordered list
 * of QuestionEnity items.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 考试试卷
 */
public class ExamPaperQuestionEnity {

    private String paperName;
    private long countdown;
    private List<QuestionEnity> questionList;

    public String getPaperName() {
        return paperName;
    }

    public long getCountdown() {
        return countdown;
    }

    public List<QuestionEnity> getQuestionList() {
        return questionList;
    }
}
