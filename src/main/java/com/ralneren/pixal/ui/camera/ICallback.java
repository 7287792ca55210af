/*
 * Single-method callback that reports completion through done, passing an exception.
 */
package com.ralneren.pixal.ui.camera;

public interface ICallback {
    void done(Exception e);
}
