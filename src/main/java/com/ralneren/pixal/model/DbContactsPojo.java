/*
 * Represents one contact row with a selection flag, ids, number, names, country code and two
 * integer flags. Selection starts false and both integer flags start at 0 until their setters
 * change them. The constructors fill only contact_name, and optionally user_id, leaving every
 * other field at its default.
 */
package com.ralneren.pixal.model;

public class DbContactsPojo {

    public Boolean getIs_Selected() {
        return is_Selected;
    }

    public void setIs_Selected(Boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    /**
     * is_Selected is a boxed Boolean, so although it starts false, setIs_Selected can store null,
     * and unboxing that null would throw.
     */
    private Boolean is_Selected = false;

    private String contact_id;
    private String user_id;
    private String contact_number;
    private String contact_name;
    private String country_code;

    public String getName() {
        return name;
    }

    /**
     * A separate field from contact_name with no setter, so the constructors and setters here
     * never change what getName returns.
     */
    private String name;

    public String getParticipant_image() {
        return participant_image;
    }

    private String participant_image;

    public int getIs_pixal_user() {
        return is_pixal_user;
    }

    public void setIs_pixal_user(int is_pixal_user) {
        this.is_pixal_user = is_pixal_user;
    }

    /**
     * is_pixal_user and is_synced are plain ints with no range check, so any integer passed to
     * their setters is kept.
     */
    private int is_pixal_user;

    public int getIs_synced() {
        return is_synced;
    }

    public void setIs_synced(int is_synced) {
        this.is_synced = is_synced;
    }

    private int is_synced;

    public String getParticipant_user_id() {
        return participant_user_id;
    }


    private String participant_user_id;

    public String getContact_id() {
        return contact_id;
    }

    public void setContact_id(String contact_id) {
        this.contact_id = contact_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContact_number() {
        return contact_number;
    }

    public void setContact_number(String contact_number) {
        this.contact_number = contact_number;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public DbContactsPojo() {
    }

    public DbContactsPojo(String contact_name) {
        this.contact_name = contact_name;
    }


    /**
     * The name argument goes into contact_name, not into the name field read by getName.
     */
    public DbContactsPojo(String name, String user_id) {
        this.user_id = user_id;
        this.contact_name = name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
