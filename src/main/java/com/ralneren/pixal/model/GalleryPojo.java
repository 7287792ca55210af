/*
 * Declares a class with no fields or methods of its own.
 */
package com.ralneren.pixal.model;

public class GalleryPojo {
}
