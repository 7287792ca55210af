/*
 * Holds one event's id, name, picture URL, owner and mode, plus hashtag and sharing strings, built
 * through a four-argument constructor or setters.
 */
package com.ralneren.pixal.model;

public class AllEventsPojo {

    private String event_id;
    private String mode_id;
    private String event_name;
    private String event_pic_url;
    private String owner;
    /**
     * hashtags, auto_hashtags, sharing_status and participant_pixal_sharing have getters only. No
     * constructor or setter shown assigns them, so they read null on instances built by these
     * constructors.
     */
    private String hashtags;
    private String auto_hashtags;
    private String sharing_status;
    private String participant_pixal_sharing;

    public String getHashtags() {
        return hashtags;
    }

    public String getAuto_hashtags() {
        return auto_hashtags;
    }

    public String getSharing_status() {
        return sharing_status;
    }

    public String getParticipant_pixal_sharing() {
        return participant_pixal_sharing;
    }

    public String getMode_id() {
        return mode_id;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_pic_url() {
        return event_pic_url;
    }

    public void setEvent_pic_url(String event_pic_url) {
        this.event_pic_url = event_pic_url;
    }

    /**
     * Arguments come in the order name, picture URL, id, owner, which differs from the field
     * order; mode_id and the hashtag and sharing fields stay null.
     */
    public AllEventsPojo(String event_name, String event_pic_url, String event_id, String owner) {


        this.event_name = event_name;
        this.event_pic_url = event_pic_url;
        this.event_id = event_id;
        this.owner = owner;
    }

    /**
     * Leaves every field null, for filling through setters.
     */
    public AllEventsPojo() {


    }
}
