/*
 * Carries a share request's user id, auth token, image list and share status; it has setters only,
 * so nothing in this class reads the values back.
 */
package com.ralneren.pixal.model;

import java.util.ArrayList;

public class SharePojo {

    private String user_id;
    private String auth_token;
    private ArrayList<ImagesJsonPojo> images;
    private String share_status;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setImages(ArrayList<ImagesJsonPojo> images) {
        this.images = images;
    }

    public void setShare_status(String share_status) {
        this.share_status = share_status;
    }
}
