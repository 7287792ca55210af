/*
 * Base of the capture screens: shows the fragment that the subclass gives in getFragment().
 */
package com.ralneren.pixal.customcamera;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseCaptureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, getFragment()).commit();
        }
    }

    @NonNull
    public abstract Fragment getFragment();
}
