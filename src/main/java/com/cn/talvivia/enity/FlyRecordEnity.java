package com.cn.talvivia.enity;

import java.util.List;

/**
 * 飞行实操记录统计与分页列表
 */
public class FlyRecordEnity {

    private double avgScore;
    private double maxScore;
    private double minScore;
    private ScoreListBean scoreList;

    public double getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(double avgScore) {
        this.avgScore = avgScore;
    }

    public double getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(double maxScore) {
        this.maxScore = maxScore;
    }

    public double getMinScore() {
        return minScore;
    }

    public void setMinScore(double minScore) {
        this.minScore = minScore;
    }

    public ScoreListBean getScoreList() {
        return scoreList;
    }

    public void setScoreList(ScoreListBean scoreList) {
        this.scoreList = scoreList;
    }

    public static class ScoreListBean {

        private boolean last;
        private int totalElements;
        private List<ContentBean> content;

        public boolean isLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }

        public int getTotalElements() {
            return totalElements;
        }

        public void setTotalElements(int totalElements) {
            this.totalElements = totalElements;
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
            private long flyStartTime;
            private long flyDuration;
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

            public void setScore(double score) {
                this.score = score;
            }

            public long getFlyStartTime() {
                return flyStartTime;
            }

            public void setFlyStartTime(long flyStartTime) {
                this.flyStartTime = flyStartTime;
            }

            public long getFlyDuration() {
                return flyDuration;
            }

            public void setFlyDuration(long flyDuration) {
                this.flyDuration = flyDuration;
            }

            public CoachBean getCoach() {
                return coach;
            }

            public void setCoach(CoachBean coach) {
                this.coach = coach;
            }

            public FieldBean getField() {
                return field;
            }

            public void setField(FieldBean field) {
                this.field = field;
            }

            public UavBean getUav() {
                return uav;
            }

            public void setUav(UavBean uav) {
                this.uav = uav;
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

                public void setName(String name) {
                    this.name = name;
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

                public void setName(String name) {
                    this.name = name;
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

                public void setSerialNumber(String serialNumber) {
                    this.serialNumber = serialNumber;
                }
            }
        }
    }
}
