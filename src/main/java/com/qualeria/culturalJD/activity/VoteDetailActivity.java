/*
 * Shows a vote's page in a full-screen WebView, loading the address passed in the "activityId"
 * extra.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A vote's page: loads the vote address that MoreVoteListAdapter sends under "activityId".
 */
public class VoteDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links followed in the page load in this WebView instead of
        // being handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String address = getIntent().getStringExtra("activityId");
        // With no extra, the view stays blank.
        if (address != null) webView.loadUrl(address);
    }
}
