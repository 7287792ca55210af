/*
 * An album's image feed with comments (filled by the comments-and-notifications issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class ImagesCommentsActivity extends AppCompatActivity {
}
