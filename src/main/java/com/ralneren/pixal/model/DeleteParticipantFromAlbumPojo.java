/*
 * A request body for removing members from the album given by activity_id. The type field is sent
 * as given, and toString returns Gson's JSON of the request.
 */
package com.ralneren.pixal.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DeleteParticipantFromAlbumPojo {

    private String user_id;
    private String auth_token;
    private String type;
    /**
     * Each member is written with whatever fields its constructor set; for example, one built from
     * a user_id alone has only user_id.
     */
    private ArrayList<AllPixalContactsPojo> members;
    private String activity_id;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMembers(ArrayList<AllPixalContactsPojo> members) {
        this.members = members;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
