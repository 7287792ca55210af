/*
 * Holds one album's descriptive strings and an optional list of AlbumImagePojo entries, filled
 * through setters or the four-argument constructor. It implements neither Parcelable nor equals,
 * so it cannot be written to a Parcel directly, and instances compare by identity.
 */
package com.ralneren.pixal.model;

import java.util.ArrayList;

public class AlbumPojo {

    /**
     * No constructor sets album_id, so it stays null until setAlbum_id is called.
     */
    private String album_id;

    private String mode_id;
    private String album_name;
    private String album_pic_url;
    private String owner;
    private String activity_id;
    private String name;
    private String title;
    private String sharing_status;
    private String image;
    private String participant_image;
    private String participant_user_id;
    /**
     * Ownership is kept as a String rather than a boolean, like the participant and sharing
     * fields.
     */
    private String is_owner;
    private String participant_pixal_sharing;
    /**
     * The list reference is stored and returned as given, with no copy, so changes made through
     * either reference show in both. The getter returns null until a list is set.
     */
    private ArrayList<AlbumImagePojo> mAlbumLocalImagesList;

    public ArrayList<AlbumImagePojo> getmAlbumLocalImagesList() {
        return mAlbumLocalImagesList;
    }

    public void setmAlbumLocalImagesList(ArrayList<AlbumImagePojo> mAlbumLocalImagesList) {
        this.mAlbumLocalImagesList = mAlbumLocalImagesList;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    /**
     * Sets only name, picture URL, activity id and owner. Every other field, including album_id,
     * mode_id and the image list, stays null.
     */
    public AlbumPojo(String album_name, String album_pic_url, String activity_id, String owner) {


        this.album_name = album_name;
        this.album_pic_url = album_pic_url;
        this.activity_id = activity_id;
        this.owner = owner;

    }

    /**
     * Leaves every field null, for filling through setters.
     */
    public AlbumPojo() {


    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getParticipant_pixal_sharing() {
        return participant_pixal_sharing;
    }

    public void setParticipant_pixal_sharing(String participant_pixal_sharing) {
        this.participant_pixal_sharing = participant_pixal_sharing;
    }

    public String getParticipant_user_id() {
        return participant_user_id;
    }

    public void setParticipant_user_id(String participant_user_id) {
        this.participant_user_id = participant_user_id;
    }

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

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setAlbum_pic_url(String album_pic_url) {
        this.album_pic_url = album_pic_url;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSharing_status() {
        return sharing_status;
    }

    public void setSharing_status(String sharing_status) {
        this.sharing_status = sharing_status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getAlbum_pic_url() {
        return album_pic_url;
    }

    public String getMode_id() {
        return mode_id;
    }

}
