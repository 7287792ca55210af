/*
 * Full-screen image viewer for the hub's albums (filled by the gallery issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class AlbumSingleImageViewActvity extends AppCompatActivity {
}
