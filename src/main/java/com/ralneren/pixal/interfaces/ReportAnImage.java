package com.ralneren.pixal.interfaces;

public interface ReportAnImage {

    void reportAnImage(int imageSource, String imageId, String reportStatus, String activityid, String imageurl, String imagename);
}
