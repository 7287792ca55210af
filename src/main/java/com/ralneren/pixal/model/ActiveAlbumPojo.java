/*
 * Holds the album that the server marks as active, filled from the data part of a reply.
 * CameraFragment takes its activity_id as the slider's first selection and passes the whole object
 * to the slider's adapter.
 */
package com.ralneren.pixal.model;

public class ActiveAlbumPojo {

    /**
     * All fields are strings, so ids and flags such as is_owner and sharing_status are compared as
     * text; for example, "1" means owner where CameraFragment checks it.
     */
    private String activity_id;
    private String mode_id;
    private String title;
    private String image;
    private String is_owner;
    private String sharing_status;
    private String participant_pixal_sharing;

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public String getMode_id() {
        return mode_id;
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

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public String getSharing_status() {
        return sharing_status;
    }

    public void setSharing_status(String sharing_status) {
        this.sharing_status = sharing_status;
    }

    public String getParticipant_pixal_sharing() {
        return participant_pixal_sharing;
    }

    public void setParticipant_pixal_sharing(String participant_pixal_sharing) {
        this.participant_pixal_sharing = participant_pixal_sharing;
    }
}
