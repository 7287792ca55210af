/*
 * Full-screen viewer of an album's images: those of extra image_uri (index 99), or with index 77
 * the local images of album album_id, in the order the album tab shows them.
 */
package com.ralneren.pixal.ui.activities;

import com.ralneren.pixal.db.CommonTablesInsertData;
import com.ralneren.pixal.model.AlbumImagePojo;

import java.util.ArrayList;
import java.util.Collections;

public class AlbumSingleImageViewActvity extends SingleImageViewActvity {

    @Override
    protected void setUpLayout() {
        super.setUpLayout();
        mBaseUrl = getIntent().getStringExtra("baseurl");
        if (getIntent().getIntExtra("index", 99) == 77) {
            ArrayList<AlbumImagePojo> images = CommonTablesInsertData.getPixalImageArray(this, "SELECT * FROM tb_image_master");
            Collections.reverse(images);
            mImagesList = new ArrayList<>();
            for (AlbumImagePojo image : images) {
                if (image.getAlbum_id().equals(getIntent().getStringExtra("album_id"))) mImagesList.add(image);
            }
        }
    }
}
