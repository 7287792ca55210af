/*
 * The second capture screen's fragment: the same camera screen as CameraFragment.
 */
package com.ralneren.pixal.customcamera;

public class Camera2Fragment extends CameraFragment {

    public static Camera2Fragment newInstance() {
        return new Camera2Fragment();
    }
}
