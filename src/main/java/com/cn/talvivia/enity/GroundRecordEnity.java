/*
 * Holds a ground-practice record page: average, best and worst scores and a paged list whose
 * entries give only an id and a score, without the coach, field or uav details of the flight
 * record.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 地面实操记录统计与分页列表
 */
public class GroundRecordEnity {

    private double avgScore;
    private double maxScore;
    private double minScore;
    private ScoreListBean scoreList;

    public double getAvgScore() {
        return avgScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public double getMinScore() {
        return minScore;
    }

    public ScoreListBean getScoreList() {
        return scoreList;
    }

    public static class ScoreListBean {

        /**
         * last marks the final page; like the flight record, it reads false when not filled.
         */
        private boolean last;
        private List<ContentBean> content;

        public boolean isLast() {
            return last;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {

            private String id;
            private double score;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getScore() {
                return score;
            }
        }
    }
}
