package com.ralneren.pixal.model;

import java.util.ArrayList;

/** The body of a Facebook Graph me/events reply. */
public class MyPojo {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }
}
