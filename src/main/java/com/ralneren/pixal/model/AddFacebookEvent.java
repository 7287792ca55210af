/*
 * A request body for sending Facebook events to the server. The caller fills it through the
 * setters, and toString returns the JSON that Gson builds from it, with events written as an array
 * of FacebookEvents objects.
 */
package com.ralneren.pixal.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class AddFacebookEvent {

    private String auth_token;
    private String event_type;
    private String mode_id;
    private String current_time;
    private String user_id;
    private ArrayList<FacebookEvents> events;

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public void setCurrent_time(String current_time) {
        this.current_time = current_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setEvents(ArrayList<FacebookEvents> events) {
        this.events = events;
    }

    @Override
    public String toString() {
        // Gson uses the field names as JSON keys, so renaming a field changes the request.
        return new Gson().toJson(this);
    }
}
