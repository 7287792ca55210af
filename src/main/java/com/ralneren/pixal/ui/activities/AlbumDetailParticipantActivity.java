/*
 * A participant's album screen (filled by the album-details issue).
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public class AlbumDetailParticipantActivity extends AppCompatActivity {
}
