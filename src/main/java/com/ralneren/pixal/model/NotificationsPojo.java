/*
 * Describes one notification: its id, type and content type, the related album's id, name and
 * picture, and a title, description and date, all as strings. The class defines only getters and
 * no constructor arguments, so nothing inside it assigns these fields.
 */
package com.ralneren.pixal.model;

public class NotificationsPojo {

    private String notification_id;
    private String notification_type;
    private String content_type;

    private String album_id;

    public String getNotification_id() {
        return notification_id;
    }

    public String getNotification_type() {
        return notification_type;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum_pic() {
        return album_pic;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    private String album_name;
    private String title;
    private String album_pic;
    private String description;
    private String date;
}
