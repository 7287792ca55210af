/*
 * A request body for a new album. It carries the user's credentials, title, image, sharing and tag
 * settings, mode and hashtags, along with the chosen participants and groups. toString serialises
 * it to JSON with Gson.
 */
package com.ralneren.pixal.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AddnewAlbumDataPojo {

    private String user_id;
    private String auth_token;
    /**
     * Each participant is written with participant_user_id and, when it was set, its
     * contact_number and country_code.
     */
    private ArrayList<ParticipantsAddNewAlbumPojo> participants;
    /**
     * Holds whole GroupData objects rather than plain ids, so each appears as an object with id
     * and title. is_Selected is left out because it is transient.
     */
    private ArrayList<GroupData> group_id;
    private String add_tags;
    private String title;
    private String pixal_sharing;
    private String image;
    private String tag_status;
    private String mode_id;
    private String auto_hashtags;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setParticipants(ArrayList<ParticipantsAddNewAlbumPojo> participants) {
        this.participants = participants;
    }

    public void setGroup_id(ArrayList<GroupData> group_id) {
        this.group_id = group_id;
    }

    public void setAdd_tags(String add_tags) {
        this.add_tags = add_tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPixal_sharing(String pixal_sharing) {
        this.pixal_sharing = pixal_sharing;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTag_status(String tag_status) {
        this.tag_status = tag_status;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public void setAuto_hashtags(String auto_hashtags) {
        this.auto_hashtags = auto_hashtags;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
