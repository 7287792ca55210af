/*
 * A single contact. The constructors set the id, the phone details, or both, while name and
 * is_pixal_user have no setter or constructor and stay null unless filled from JSON.
 */
package com.ralneren.pixal.model;

public class AllPixalContactsPojo {

    private String user_id;
    private String name;
    private String contact_name;
    private String phone_no;
    private String country_code;
    private String is_pixal_user;

    public AllPixalContactsPojo(String user_id) {
        this.user_id = user_id;
    }

    /**
     * The name comes first here, while the three-argument constructor takes the phone number
     * first. All the parameters are strings, so swapped arguments still compile.
     */
    public AllPixalContactsPojo(String contact_name, String user_id, String phone_no, String country_code) {
        this.contact_name = contact_name;
        this.user_id = user_id;
        this.phone_no = phone_no;
        this.country_code = country_code;
    }

    public AllPixalContactsPojo(String phone_no, String contact_name, String country_code) {
        this.phone_no = phone_no;
        this.contact_name = contact_name;
        this.country_code = country_code;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getContact_name() {
        return contact_name;
    }

    /**
     * Returns the same field as getPhone_no.
     */
    public String getphone_no() {
        return phone_no;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getIs_pixal_user() {
        return is_pixal_user;
    }
}
