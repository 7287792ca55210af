/*
 * Plays the video at extra imagepath (filled by the gallery issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class VideoPlayActivity extends AppCompatActivity {
}
