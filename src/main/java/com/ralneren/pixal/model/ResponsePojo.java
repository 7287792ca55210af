/*
 * The common envelope of server replies, read by Gson. status holds the outcome, error holds a
 * failure, and data holds the payload, such as the albums and active album that CameraFragment
 * uses.
 */
package com.ralneren.pixal.model;

import com.google.gson.Gson;

public class ResponsePojo {

    /**
     * A string code compared as text; for example, CameraFragment treats "200" as success and
     * "3000" as blocked.
     */
    private String status;
    private String description;
    private ErrorPojo error;
    private DataPojo data;
    private String site_url;
    /**
     * Capitalised to match the reply's key, because Gson maps field names to keys unchanged.
     */
    private String TotalPages;
    private String TotalRecords;
    private String user_id;
    private String reported;

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public ErrorPojo getError() {
        return error;
    }

    public DataPojo getData() {
        return data;
    }

    public String getSite_url() {
        return site_url;
    }

    public String getTotalPages() {
        return TotalPages;
    }

    public String getTotalRecords() {
        return TotalRecords;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getReported() {
        return reported;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
