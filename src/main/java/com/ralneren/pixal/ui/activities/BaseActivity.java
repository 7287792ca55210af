/*
 * Declares the three setup hooks each activity supplies; AlbumGalleryViewActivity calls them from
 * onCreate.
 */
package com.ralneren.pixal.ui.activities;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    protected abstract void setUpLayout();

    protected abstract void setDataInViewObjects();

    protected abstract void setUpToolbar();

}
