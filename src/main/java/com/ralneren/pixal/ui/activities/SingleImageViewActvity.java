/*
 * Full-screen image viewer for the photo tab (filled by the gallery issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class SingleImageViewActvity extends AppCompatActivity {
}
