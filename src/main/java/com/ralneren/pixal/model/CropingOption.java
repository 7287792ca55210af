/*
 * Plain holder of a public title, icon and Intent, with no behaviour of its own.
 */
package com.ralneren.pixal.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
