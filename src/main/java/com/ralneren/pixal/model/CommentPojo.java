/*
 * A comment as read from a server reply: its author's name and image url, its text and its time,
 * all as strings with getters only.
 */
package com.ralneren.pixal.model;

public class CommentPojo {

    private String user_name;
    private String comment_description;
    private String date_and_time;
    private String user_image_url;

    public String getUser_name() {
        return user_name;
    }

    public String getComment_description() {
        return comment_description;
    }

    public String getDate_and_time() {
        return date_and_time;
    }

    public String getUser_image_url() {
        return user_image_url;
    }
}
