/*
 * Groups a user id, auth token, favourite value and a list of ImagesJsonPojo entries into a single
 * object. The image list is replaced whole through the ArrayList overload of setImages, and the
 * string setters each take two arguments and store their second one.
 */
package com.ralneren.pixal.model;

import java.util.ArrayList;

public class JsonPojo {

    public void setImages(ImagesJsonPojo imagesjSon) {
    }

    private String user_id;
    private String auth_token;
    /**
     * Starts as null, so getImages returns null until the ArrayList overload of setImages is
     * called.
     */
    private ArrayList<ImagesJsonPojo> images;
    private String favourite;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String userId, String user_id) {
        this.user_id = user_id;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public void setAuth_token(String authToken, String auth_token) {
        this.auth_token = auth_token;
    }

    public ArrayList<ImagesJsonPojo> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImagesJsonPojo> images) {
        this.images = images;
    }

    public String getFavourite() {
        return favourite;
    }

    public void setFavourite(String s, String favourite) {
        this.favourite = favourite;
    }

}
