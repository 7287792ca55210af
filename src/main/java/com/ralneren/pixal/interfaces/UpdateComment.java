/*
 * Callback passing a list position, a site URL, an album name and the AlbumImagePojo concerned to
 * its implementer.
 */
package com.ralneren.pixal.interfaces;

import com.ralneren.pixal.model.AlbumImagePojo;

public interface UpdateComment {
    void updateComment(int position, String siteUrl, String albumName, AlbumImagePojo albumImagePojo);
}
