/*
 * Holds a user's profile fields, including id, role, contact details, device details, token,
 * location, status and timestamps, together with album and event counts, an album list and an
 * active activity. Nearly all of it is read-only here: the one setter writes acitve_activity, and
 * the album list and acitve_activity are also public fields. Every other field keeps its default
 * null inside this class.
 */
package com.ralneren.pixal.model;

import java.util.ArrayList;

public class ResultObject {

    private String id;
    private String role_id;
    private String name;
    private String email;
    private String dob;
    private String gender;

    public String getPhone_no() {
        return phone_no;
    }

    public String getDevice_type() {
        return device_type;
    }

    private String phone_no;
    private String device_type;

    public String getDevice_id() {
        return device_id;
    }

    public String getOtp() {
        return otp;
    }

    public String getImage() {
        return image;
    }

    public String getRegister_token() {
        return register_token;
    }



    private String device_id;
    private String otp;
    private String image;
    private String register_token;
    /**
     * auth_token sits here alongside the profile data and has only a getter, so this class cannot
     * change the token once it is populated by other means.
     */
    private String auth_token;
    private String lat;
    private String lng;
    private String status;
    private String created;
    private String modified;
    private String first_time;





    public String getId() {
        return id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }




    public String getAuth_token() {
        return auth_token;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated() {
        return created;
    }

    public String getModified() {
        return modified;
    }

    public ArrayList<AllAlbumsEventsPojo> getAlbum() {
        return album;
    }

    public String getFirst_time() {
        return first_time;
    }

    /**
     * Public and not initialised, so getAlbum returns null until some code assigns the field
     * directly. Its element type, AllAlbumsEventsPojo, differs from the album lists in DataPojo.
     */
    public ArrayList<AllAlbumsEventsPojo> album;

    public String getAlbum_count() {
        return album_count;
    }

    public String getEvent_count() {
        return event_count;
    }

    /**
     * album_count and event_count are strings, so callers must parse them before doing any
     * arithmetic or comparison.
     */
    private String album_count;
    private String event_count;

    public ActiveAlbumPojo getAcitve_activity() {
        return acitve_activity;
    }

    public void setAcitve_activity(ActiveAlbumPojo acitve_activity) {
        this.acitve_activity = acitve_activity;
    }

    /**
     * Spelled acitve_activity in the field and both accessors, so code must use that exact
     * spelling. It can be set through setAcitve_activity or by assigning the public field
     * directly.
     */
    public ActiveAlbumPojo acitve_activity;

}
