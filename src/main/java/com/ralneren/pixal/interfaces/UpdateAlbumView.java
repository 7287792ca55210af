/*
 * Single callback, UpdateImageInGallery, with no arguments and no result; its effect is left to
 * each implementer.
 */
package com.ralneren.pixal.interfaces;

public interface UpdateAlbumView {
    void UpdateImageInGallery();

}
