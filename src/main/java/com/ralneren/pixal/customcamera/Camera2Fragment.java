/*
 * The second capture screen's fragment (filled by the camera-home issue).
 */
package com.ralneren.pixal.customcamera;

import android.app.Fragment;

public class Camera2Fragment extends Fragment {

    public static Camera2Fragment newInstance() {
        return new Camera2Fragment();
    }
}
