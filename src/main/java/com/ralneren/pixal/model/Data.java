/*
 * Gson fills this from the reply that MyPojo wraps. The nested Place and Location classes mirror
 * the reply's nesting, and coordinates are kept as strings.
 */
package com.ralneren.pixal.model;

/** A Facebook Graph event as me/events returns it. */
public class Data {

    private String description;
    private String name;
    private String start_time;
    private String end_time;
    private String id;
    /**
     * Stays null when the reply has no place, so callers must check it before calling getLocation.
     */
    private Place place;

    /**
     * Does not set place, so an event built here has no place.
     */
    public Data(String description, String name, String start_time, String end_time, String id) {
        this.description = description;
        this.name = name;
        this.start_time = start_time;
        this.end_time = end_time;
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getId() {
        return id;
    }

    public Place getPlace() {
        return place;
    }

    public static class Place {

        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {

        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
