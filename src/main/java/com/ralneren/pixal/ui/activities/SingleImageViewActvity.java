/*
 * Full-screen viewer of the photo tab's images: swipes between the images of extra image_uri,
 * opening at extra position. Local files are shown, or else the image at baseurl + image_url.
 */
package com.ralneren.pixal.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralneren.pixal.R;
import com.ralneren.pixal.model.AlbumImagePojo;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the images with a ViewPager whose adapter creates one ImageView per visible page.
 */
public class SingleImageViewActvity extends BaseActivity {
    protected ViewPager mVpImages;
    protected ArrayList<AlbumImagePojo> mImagesList;
    protected String mBaseUrl;
    /**
     * Defaults to 0 when the intent has no "position" extra.
     */
    protected int mPosition;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image_view);
        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
    }

    @Override
    protected void setUpLayout() {
        mVpImages = (ViewPager) findViewById(R.id.vp_images);
        mPosition = getIntent().getIntExtra("position", 0);
        // Images arrive as a parcelable list under the key "image_uri".
        mImagesList = getIntent().getParcelableArrayListExtra("image_uri");
    }

    @Override
    protected void setDataInViewObjects() {
        mVpImages.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImagesList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // This works because instantiateItem returns the ImageView itself as the page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(SingleImageViewActvity.this);
                AlbumImagePojo image = mImagesList.get(position);
                // A non-null local path wins over the remote URL. fitCenter scales the image to
                // fit inside the view without cropping.
                Glide.with(SingleImageViewActvity.this)
                        .load(image.getLocal_storage_path() != null ? Uri.fromFile(new File(image.getLocal_storage_path())) : Uri.parse(mBaseUrl + image.getImage_url()))
                        .fitCenter()
                        .into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view when the ViewPager drops it, so off-screen pages don't
                // keep their ImageViews.
                container.removeView((View) object);
            }
        });
        // Must follow setAdapter, since the pager has no pages to move to before that.
        mVpImages.setCurrentItem(mPosition);
    }

    @Override
    protected void setUpToolbar() {

    }
}
