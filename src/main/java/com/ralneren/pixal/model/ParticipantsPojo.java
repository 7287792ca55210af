/*
 * Describes a participant by user id, display name and image, all strings with getters and
 * setters. No field has an initial value, so each stays null until its setter is called.
 */
package com.ralneren.pixal.model;

public class ParticipantsPojo {

    public String getParticipant_user_id() {
        return participant_user_id;
    }

    public void setParticipant_user_id(String participant_user_id) {
        this.participant_user_id = participant_user_id;
    }

    private String participant_user_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParticipant_image() {
        return participant_image;
    }

    public void setParticipant_image(String participant_image) {
        this.participant_image = participant_image;
    }


    private String name;
    private String participant_image;
}
