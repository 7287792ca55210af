package com.ralneren.pixal.interfaces;

import com.ralneren.pixal.model.AlbumImagePojo;

public interface UpdateComment {
    void updateComment(int count, String increment, String image_Id, AlbumImagePojo albumImagePojo);
}
