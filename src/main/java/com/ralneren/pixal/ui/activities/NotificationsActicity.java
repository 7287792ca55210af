/*
 * The notification list (filled by the comments-and-notifications issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class NotificationsActicity extends AppCompatActivity {
}
