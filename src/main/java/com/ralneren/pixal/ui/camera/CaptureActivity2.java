/*
 * Capture screen that differs from CaptureActivity only in supplying the fragment built by
 * Camera2Fragment.newInstance.
 */
package com.ralneren.pixal.ui.camera;

import android.app.Fragment;
import android.support.annotation.NonNull;

import com.ralneren.pixal.customcamera.BaseCaptureActivity;
import com.ralneren.pixal.customcamera.Camera2Fragment;

public class CaptureActivity2 extends BaseCaptureActivity {
    @Override @NonNull public Fragment getFragment() {
        return Camera2Fragment.newInstance();
    }
}
