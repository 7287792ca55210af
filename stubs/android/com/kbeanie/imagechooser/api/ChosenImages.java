// Stand-in for ImageChooser's ChosenImages (not served): the type handed to
// ImageChooserListener.onImagesChosen, which this stand-in never calls.
package com.kbeanie.imagechooser.api;

public class ChosenImages {
}
