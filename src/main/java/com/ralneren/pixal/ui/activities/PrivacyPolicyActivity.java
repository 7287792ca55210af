/*
 * Shows a privacy policy web page inside a WebView under a custom toolbar. onCreate runs
 * setUpToolbar, setUpLayout, setDataInViewObjects and onClickListeners in that order. setUpLayout
 * finds the WebView, and onClickListeners then passes the fixed URL to startWebView, so that order
 * must hold. The toolbar arrow and the system back key both go through onBackPressed, which closes
 * the screen with a slide animation. While a page loads, a shared progress dialog stays on screen.
 */
package com.ralneren.pixal.ui.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneren.pixal.R;
import com.ralneren.pixal.ui.views.CallProgressWheel;

public class PrivacyPolicyActivity extends BaseActivity {
    Toolbar mToolbar;
    String url;
    WebView myWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
        // onClickListeners also starts the page load, so it must run after setUpLayout has
        // assigned myWebView, or startWebView would dereference null.
        onClickListeners();
    }

    private void onClickListeners() {

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        url = "https://www.company.example/pages/privacy";
        startWebView(url);
    }

    @Override
    protected void setUpLayout() {
        myWebView = (WebView) findViewById(R.id.webview);
        myWebView.getSettings().setJavaScriptEnabled(true);


    }

    @Override
    protected void setDataInViewObjects() {

    }

    @Override
    public void onBackPressed() {
        // finish comes first so that the custom enter and exit animations apply to the transition
        // that closes this screen.
        finish();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }

    @Override
    protected void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_);
        TextView tvTitle = (TextView) mToolbar.findViewById(R.id.tv_title);
        tvTitle.setText("Privacy Policy");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayout llDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
        ImageView ivDone = (ImageView) mToolbar.findViewById(R.id.iv_done);
        ivDone.setVisibility(View.GONE);

        // Set the toolbar
        setSupportActionBar(mToolbar);
        // The visible title is the tv_title text set above, so the action bar's own title is
        // turned off to keep it from showing twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    private void startWebView(String url) {

        myWebView.getSettings().setJavaScriptEnabled(true);

        //loading url on webview
        myWebView.loadUrl(url);
        // Each main-frame load opens the progress dialog in onPageStarted and closes it in
        // onPageFinished, so the two overrides must stay paired or the dialog will never close.
        myWebView.setWebViewClient(new WebViewClient() {
            /**
             * Notify the host application that a page has started loading. This method is called once for each main frame load so a page
             * with iframes or framesets will call onPageStarted one time for the main frame.
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                CallProgressWheel.showLoadingDialog(PrivacyPolicyActivity.this, "Loading...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                CallProgressWheel.dismissLoadingDialog();
            }
        });


    }
}
