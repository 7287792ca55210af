/*
 * Holds an entry's id, mode, title, description, status, sharing status and image as strings,
 * together with a list of AlbumParticipentsPojo participants.
 */
package com.ralneren.pixal.model;

import java.util.ArrayList;

public class AllAlbumsEventsPojo {

    /**
     * Only the default constructor exists, so every field starts null and setters fill them.
     */
    private String id;
    private String mode_id;
    private String title;
    private String description;
    private String status;
    private String sharing_status;
    private String image;

    public ArrayList<AlbumParticipentsPojo> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<AlbumParticipentsPojo> participants) {
        this.participants = participants;
    }

    /**
     * The field is public, so callers can bypass the getter and setter. The list reference is
     * stored as given, not copied, and is null until something assigns it.
     */
    public ArrayList<AlbumParticipentsPojo> participants;

    public String getId() {
        return id;
    }


    public String getMode_id() {
        return mode_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getSharing_status() {
        return sharing_status;
    }

    public String getImage() {
        return image;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSharing_status(String sharing_status) {
        this.sharing_status = sharing_status;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
