/*
 * Plays a bundled walkthrough video full screen, and what it does depends on the activity_from
 * extra. When opened with activity_from set to settings, the skip control is hidden, and
 * completion or back simply returns. From anywhere else, completion, skip or back opens
 * MainActivity. activityFrom stays empty when the extra is absent, which counts as the non-settings
 * path.
 */
package com.ralneren.pixal.ui.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.ralneren.pixal.R;

public class WalkThroughVideoPlayActivity extends BaseActivity {
Toolbar mToolbar;
    VideoView mVideoView;
    LinearLayout mLlSkipVideo;
   /**
    * Source screen taken from activity_from; an empty value means not settings.
    */
   String activityFrom="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_walkthrough_video);
       if(getIntent().hasExtra("activity_from"))
           activityFrom=getIntent().getStringExtra("activity_from");

        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();

    }

    @Override
    protected void setUpLayout() {
        mVideoView=(VideoView)findViewById(R.id.videoView);
        mLlSkipVideo=(LinearLayout)findViewById(R.id.ll_skip_video);
        // From settings the skip control is hidden, so before the end back is the only way out.
        if(activityFrom.equals("settings"))
        {
            mLlSkipVideo.setVisibility(View.GONE);
        }
        // The video is addressed as an android.resource URI within this package.
        String uriPath = "android.resource://com.ralneren.pixal/" + R.raw.walkthrough;
        Uri uri = Uri.parse(uriPath);
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        // Playback starts at once; the completion listener is attached right after.
        mVideoView.start();
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // From elsewhere, completion opens MainActivity and finishes this screen;
                // from settings it goes through onBackPressed instead.
                if(!(activityFrom.equals("settings")))
                {
                    Intent intent = new Intent(WalkThroughVideoPlayActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }
                else{
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void setDataInViewObjects() {
        mLlSkipVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Skip goes through onBackPressed, which finishes this screen and opens
               // MainActivity; the transition set here is the last one requested.
               onBackPressed();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);

            }
        });
    }

    @Override
    protected void setUpToolbar() {

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; for callers other than settings, MainActivity is then
        // started, so leaving the video lands there.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
        if(!(activityFrom.equals("settings"))) {
           Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
    }
}
