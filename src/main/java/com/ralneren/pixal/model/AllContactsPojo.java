/*
 * A request body listing the user's contacts, made of the user's credentials and
 * AllPixalContactsPojo entries. toString returns Gson's JSON of all three fields.
 */
package com.ralneren.pixal.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AllContactsPojo {

    private String user_id;
    private String auth_token;
    private ArrayList<AllPixalContactsPojo> contacts;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setContacts(ArrayList<AllPixalContactsPojo> contacts) {
        this.contacts = contacts;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
