/*
 * Holds a list of HasTag entries; the list stays null until setHasTag assigns one.
 */
package com.ralneren.pixal.model;

import java.util.ArrayList;

public class HashTags {

    ArrayList<HasTag> hasTag;

    public ArrayList<HasTag> getHasTag() {
        return hasTag;
    }

    public void setHasTag(ArrayList<HasTag> hasTag) {
        this.hasTag = hasTag;
    }
}
