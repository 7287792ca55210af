/*
 * Callback carrying one image's list position, image and owner ids, reported flag, URL and name to
 * its implementer.
 */
package com.ralneren.pixal.interfaces;

public interface ReportAnImage {

    void reportAnImage(int position, String imageId, String ownerId, String isReported, String imageUrl, String imageName);
}
