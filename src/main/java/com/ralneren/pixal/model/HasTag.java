/*
 * Wraps a single hashtags string, with a package-private field and public accessors.
 */
package com.ralneren.pixal.model;

public class HasTag {
    String hashtags;

    public String getHashtags() {
        return hashtags;
    }

    public void setHashtags(String hashtags) {
        this.hashtags = hashtags;
    }
}
