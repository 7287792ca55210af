/*
 * A request body for creating a contact group from the user's credentials, a group name and
 * members. toString gives Gson's JSON, where each member is written with its own participant
 * fields.
 */
package com.ralneren.pixal.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AddNewGroupPojo {

    private String user_id;
    private String auth_token;
    private ArrayList<ParticipantsAddNewAlbumPojo> members;
    private String group_name;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setMembers(ArrayList<ParticipantsAddNewAlbumPojo> members) {
        this.members = members;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
