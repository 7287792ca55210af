/*
 * Holds one image identifier string, read through getImage_id and written through a two-argument
 * setter.
 */
package com.ralneren.pixal.model;

public class ImagesJsonPojo {




    private String image_id;


    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String imageId, String image_id) {
        this.image_id = image_id;
    }
}
