/*
 * Holds one major in a list: id, name, cover image and participant count, with only the id
 * settable.
 */
package com.cn.talvivia.enity;

/**
 * 专业列表项
 */
public class ProfessionalEnity {

    private String id;
    private String name;
    private String cover;
    private int participantNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public int getParticipantNumber() {
        return participantNumber;
    }
}
