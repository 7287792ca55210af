/*
 * Plays the video at extra imagepath: a local file, or else a path on the server.
 */
package com.ralneren.pixal.ui.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.controller.Config;

import java.io.File;

public class VideoPlayActivity extends BaseActivity {
    /**
     * Plays one video chosen from the intent.
     */
    private VideoView mVideoView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
    }

    @Override
    protected void setUpLayout() {
        mVideoView = (VideoView) findViewById(R.id.videoView);
        // Attaches standard play, pause and seek controls.
        mVideoView.setMediaController(new MediaController(this));
    }

    @Override
    protected void setDataInViewObjects() {
        File file = new File(getIntent().getStringExtra("imagepath"));
        // If a file exists at the path it plays locally. Otherwise the path is taken as relative
        // to the server: "videos/a.mp4" plays from base URL + "/videos/a.mp4". A missing extra
        // makes new File throw.
        mVideoView.setVideoURI(file.exists() ? Uri.fromFile(file) : Uri.parse(Config.getBaseURL() + "/" + getIntent().getStringExtra("imagepath")));
        // Playback begins as soon as the video is ready; there is no separate user step.
        mVideoView.start();
    }

    @Override
    protected void setUpToolbar() {

    }
}
