/*
 * A participant of a new album or group, either a Pixal user id alone or an id with a phone number
 * and country code. toString serialises it to JSON with Gson.
 */
package com.ralneren.pixal.model;

import com.google.gson.Gson;

public class ParticipantsAddNewAlbumPojo {

    private String participant_user_id;
    private String contact_number;
    private String country_code;

    public ParticipantsAddNewAlbumPojo(String participant_user_id) {
        this.participant_user_id = participant_user_id;
    }

    public ParticipantsAddNewAlbumPojo(String participant_user_id, String contact_number, String country_code) {
        this.participant_user_id = participant_user_id;
        this.contact_number = contact_number;
        this.country_code = country_code;
    }

    public String getParticipant_user_id() {
        return participant_user_id;
    }

    @Override
    public boolean equals(Object o) {
        // Compares participant_user_id only. For example, two entries with id "7" but different
        // phone numbers are equal, so a list's contains or remove treats them as one.
        if (!(o instanceof ParticipantsAddNewAlbumPojo)) return false;
        String other = ((ParticipantsAddNewAlbumPojo) o).participant_user_id;
        return participant_user_id == null ? other == null : participant_user_id.equals(other);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent in
        // hash sets and maps.
        return participant_user_id == null ? 0 : participant_user_id.hashCode();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
