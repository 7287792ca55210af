package com.ralneren.pixal.interfaces;

import android.widget.ImageView;

public interface UpdateImage {
    void updateImage(String imagePath, String imageUrl, String imageName, String sourceOfImage, int source, String album, ImageView imageView);
}
