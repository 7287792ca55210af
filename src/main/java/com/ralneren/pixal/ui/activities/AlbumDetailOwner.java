/*
 * The owner's album screen (filled by the album-details issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class AlbumDetailOwner extends AppCompatActivity {

    public static java.util.ArrayList<com.ralneren.pixal.model.AllAlbumPojo> mAddedParticipants = new java.util.ArrayList<>();
}
