/*
 * Single no-argument, no-result callback, updateImage, whose effect is left to each implementer.
 */
package com.ralneren.pixal.interfaces;

public interface UpdateView {
    void updateImage();

}
