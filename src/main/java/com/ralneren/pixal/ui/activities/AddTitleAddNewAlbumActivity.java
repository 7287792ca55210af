/*
 * Album title and picture for AddNewAlbumActivity (filled by the new-albums issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class AddTitleAddNewAlbumActivity extends AppCompatActivity {

    public static String albumTitle = "";
    public static String mImageUrl = "";
}
