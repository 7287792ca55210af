/*
 * A contact group with its id and title. Two groups are equal when their ids are equal, so the id
 * alone identifies a group in lists and sets.
 */
package com.ralneren.pixal.model;

public class GroupData {

    private String id;
    private String title;
    /**
     * Transient, so Gson leaves the selection flag out of any JSON this object appears in.
     */
    private transient boolean is_Selected;

    public GroupData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setIs_Selected(boolean is_Selected) {
        this.is_Selected = is_Selected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupData && (id == null ? ((GroupData) o).id == null : id.equals(((GroupData) o).id));
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
