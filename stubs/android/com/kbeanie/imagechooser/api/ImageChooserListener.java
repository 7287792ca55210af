// Stand-in for ImageChooser's ImageChooserListener (not served): told what
// ImageChooserManager.submit made of a pick.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {

    void onImageChosen(ChosenImage image);

    void onError(String reason);

    void onImagesChosen(ChosenImages images);
}
