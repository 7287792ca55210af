package com.ralneren.pixal.model;

import java.util.ArrayList;

public class HashTags {

    ArrayList<HashTags> hasTag;

    public ArrayList<HashTags> getHasTag() {
        return hasTag;
    }

    public void setHasTag(ArrayList<HashTags> hasTag) {
        this.hasTag = hasTag;
    }
}
