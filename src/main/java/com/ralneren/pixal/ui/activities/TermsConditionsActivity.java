/*
 * Shows the terms and conditions page in a WebView under a toolbar with a back arrow. onCreate
 * must call setUpToolbar and setUpLayout before onClickListeners, because that method uses
 * mToolbar and, through startWebView, myWebView. A loading dialog opens when a page starts and
 * closes when it finishes. Back, whether from the arrow or the device key, closes the screen with
 * a slide transition.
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

public class TermsConditionsActivity extends BaseActivity {

    Toolbar mToolbar;

    WebView myWebView;
    String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);
        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
        onClickListeners();
    }

    private void onClickListeners() {

        // Replaces the identical listener already set in setUpToolbar.
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        // Fixed page address; loading starts as soon as the listeners are attached.
        url = "https://www.termshost.example/pages/terms-and-conditions";
        startWebView(url);
    }

    @Override
    protected void setUpLayout() {
        myWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is enabled before any page loads; startWebView sets it again.
        myWebView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void setDataInViewObjects() {

    }

    @Override
    public void onBackPressed() {
        // Calling finish without super means back always closes the screen, even when the WebView
        // has earlier pages it could go back to.
        finish();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }

    @Override
    protected void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_);

        TextView tv_title = (TextView) mToolbar.findViewById(R.id.tv_title);
        tv_title.setText("Terms & Conditions");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        LinearLayout llDone = (LinearLayout) mToolbar.findViewById(R.id.ll_done);
        ImageView ivDone = (ImageView) mToolbar.findViewById(R.id.iv_done);
        // Hides the done icon, which this read-only screen does not use.
        ivDone.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        // tv_title shows the title, so the action bar's default title is turned off.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    private void startWebView(String url) {


        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.loadUrl(url);
        // Each page start opens the progress dialog and each page finish closes it, so the two
        // calls come in pairs.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            CallProgressWheel.showLoadingDialog(TermsConditionsActivity.this, "Loading...");

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                CallProgressWheel.dismissLoadingDialog();

            }
        });
    }


}
