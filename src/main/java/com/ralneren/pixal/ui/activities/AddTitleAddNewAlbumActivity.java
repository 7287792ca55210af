/*
 * Lets the user type the new album's title and choose its picture. Done leaves them in the
 * statics albumTitle and mImageUrl, which AddNewAlbumActivity reads and sends; the picture is
 * kept as a "data:<type>;base64,..." URL, so it travels in the album's JSON as its image.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AddTitleAddNewAlbumActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the title and picture outlive this screen and AddNewAlbumActivity can read them;
     * they are written only when Done is tapped.
     */
    public static String albumTitle = "";
    public static String mImageUrl = "";
    /**
     * Request code that matches the picker's answer in onActivityResult.
     */
    private static final int REQUEST_PICK_IMAGE = 107;
    private Toolbar mToolbar;
    private EditText mEtAlbumTitle;
    private ImageView mIvAlbumImage;
    /**
     * Starts from the last published picture, so reopening the screen keeps it; a new pick stays
     * here until Done copies it to mImageUrl, and backing out drops it.
     */
    private String mImage = mImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_title_add_new_album);
        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
    }

    @Override
    protected void setUpLayout() {
        mEtAlbumTitle = (EditText) findViewById(R.id.et_album_title);
        mIvAlbumImage = (ImageView) findViewById(R.id.iv_album_image);
    }

    @Override
    protected void setDataInViewObjects() {
        mEtAlbumTitle.setText(albumTitle);
        // Puts the cursor after the restored title.
        mEtAlbumTitle.setSelection(albumTitle.length());
        mIvAlbumImage.setOnClickListener(this);
    }

    @Override
    protected void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_);
        TextView mTitleTV = (TextView) mToolbar.findViewById(R.id.tv_title);
        mTitleTV.setText("Album Title");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout mDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
        mDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_album_image:
                // Lets any app that serves content choose an image; its answer comes back in
                // onActivityResult.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                break;
            case R.id.ll_done:
                // Surrounding spaces are trimmed, so "  Trip  " is published as "Trip".
                albumTitle = mEtAlbumTitle.getText().toString().trim();
                mImageUrl = mImage;
                finish();
                overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results without a content URI.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the stream in 8 KB chunks until read signals the end with -1.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                String type = getContentResolver().getType(data.getData());
                // Builds a data URL; an unknown type falls back to image/jpeg, and NO_WRAP keeps
                // the Base64 on one line, e.g. the bytes 0x00 0x01 0x02 become "AAEC".
                mImage = "data:" + (type == null ? "image/jpeg" : type) + ";base64,"
                        + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
                // The preview decodes the same bytes; if they are not a decodable image, the view
                // is given null and shows nothing.
                mIvAlbumImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size()));
            } catch (Exception e) {
                // On any failure mImage keeps its previous value.
                e.printStackTrace();
            }
        }
    }
}
