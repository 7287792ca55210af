/*
 * Callback passing a context string, a sharing status, a user id, an image name and id, a list
 * position and an ImageView to its implementer.
 */
package com.ralneren.pixal.interfaces;

import android.widget.ImageView;

public interface UpdateImage {
    void updateImage(String passingContext, String sharingStatus, String userId, String imageName, int position, String imageId, ImageView imageView);
}
