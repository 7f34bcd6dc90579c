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

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public List<QuestionEnity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionEnity> questionList) {
        this.questionList = questionList;
    }
}
