/*
 * Package-private contract through which a caller obtains an output URI as a string.
 */
package com.ralneren.pixal.customcamera;

interface CameraUriInterface {

    String getOutputUri();

}
