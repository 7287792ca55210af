/*
 * Capture screen whose content is the fragment from CameraFragment.newInstance, with everything
 * else handled by BaseCaptureActivity.
 */
package com.ralneren.pixal.ui.camera;

import android.app.Fragment;
import android.support.annotation.NonNull;

import com.ralneren.pixal.customcamera.BaseCaptureActivity;
import com.ralneren.pixal.customcamera.CameraFragment;

public class CaptureActivity extends BaseCaptureActivity {
    @Override @NonNull public Fragment getFragment() {
        return CameraFragment.newInstance();
    }
}
