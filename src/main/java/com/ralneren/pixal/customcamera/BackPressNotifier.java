/*
 * Declares one callback, exitApplication, that an implementer supplies to end the application.
 */
package com.ralneren.pixal.customcamera;

public interface BackPressNotifier {
    void exitApplication();
}
