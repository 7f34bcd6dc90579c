/*
 * Holds one exam in the paper list with its id, name, start and end labels, countdown, status code
 * with its label, score and pass flag, all read-only.
 */
package com.cn.talvivia.enity;

/**
 * 试卷列表项（考试）
 */
public class PaperEnity {

    private String examId;
    private String examName;
    private String startTimeLabel;
    private String endTimeLabel;
    private long countdown;
    /**
     * status is a raw int with statusLabel as its text; this class does not map one to the other.
     */
    private int status;
    private String statusLabel;
    private double score;
    private boolean pass;

    public String getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public String getStartTimeLabel() {
        return startTimeLabel;
    }

    public String getEndTimeLabel() {
        return endTimeLabel;
    }

    public long getCountdown() {
        return countdown;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusLabel() {
        return statusLabel;
    }

    public double getScore() {
        return score;
    }

    public boolean isPass() {
        return pass;
    }
}
