/*
 * Holds three study counters, today's study duration, consecutive study days and total study days,
 * as long values with plain getters and setters; nothing here derives one from another or checks
 * their range.
 */
package com.cn.talvivia.enity;

public class StudyTimeRecordEnity {
    /**
     * The unit of this duration is not defined here; the setter stores any value it receives.
     */
    private long todayStudyDuration;
    private long continuousStudyDays;
    private long totalStudyDays;

    public long getTodayStudyDuration() {
        return todayStudyDuration;
    }

    public void setTodayStudyDuration(long todayStudyDuration) {
        this.todayStudyDuration = todayStudyDuration;
    }

    public long getContinuousStudyDays() {
        return continuousStudyDays;
    }

    public void setContinuousStudyDays(long continuousStudyDays) {
        this.continuousStudyDays = continuousStudyDays;
    }

    public long getTotalStudyDays() {
        return totalStudyDays;
    }

    public void setTotalStudyDays(long totalStudyDays) {
        this.totalStudyDays = totalStudyDays;
    }
}
