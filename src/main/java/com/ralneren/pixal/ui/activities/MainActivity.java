/*
 * The home after log-in: it opens the camera screen, which holds the album slider.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ralneren.pixal.ui.camera.CaptureActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, CaptureActivity.class));
        finish();
    }
}
