/*
 * One event inside AddFacebookEvent's events list. It holds the title, coordinates, start and end
 * dates, description, type and social media id as strings, set through setters only.
 */
package com.ralneren.pixal.model;

public class FacebookEvents {

    private String title;
    private String lat;
    private String lng;
    private String start_date;
    private String end_date;
    private String description;
    private String type;
    private String social_media_id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSocial_media_id(String social_media_id) {
        this.social_media_id = social_media_id;
    }
}
