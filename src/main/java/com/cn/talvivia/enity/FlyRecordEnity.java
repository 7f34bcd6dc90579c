/*
 * Holds a flight-practice record page: average, best and worst scores, plus a paged list of
 * attempts. Each attempt carries its score, start time, duration and nested coach, field and uav
 * summaries, each cut down to an id and one label. The paging object exposes last so a caller can
 * tell whether another page remains, and its content list can be replaced through setContent.
 */
package com.cn.talvivia.enity;

import java.util.List;

/**
 * 飞行实操记录统计与分页列表
 */
public class FlyRecordEnity {

    /**
     * The three summary scores are doubles, so missing values read as 0.0 rather than null.
     */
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
         * last is false by default, so a page that omits it looks as though more pages follow.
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
            /**
             * Both times are plain longs; this class does no unit conversion, so display code
             * decides how to format them.
             */
            private long flyStartTime;
            private long flyDuration;
            /**
             * Each nested bean stays null if its part of the record was not filled, so check it
             * before calling getName or getSerialNumber.
             */
            private CoachBean coach;
            private FieldBean field;
            private UavBean uav;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getScore() {
                return score;
            }

            public long getFlyStartTime() {
                return flyStartTime;
            }

            public long getFlyDuration() {
                return flyDuration;
            }

            public CoachBean getCoach() {
                return coach;
            }

            public FieldBean getField() {
                return field;
            }

            public UavBean getUav() {
                return uav;
            }

            public static class CoachBean {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }
            }

            public static class FieldBean {

                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }
            }

            public static class UavBean {

                private String id;
                private String serialNumber;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getSerialNumber() {
                    return serialNumber;
                }
            }
        }
    }
}
