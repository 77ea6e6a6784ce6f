/*
 * Shows the exchange rules in a WebView, taking HTML content from the "role" intent extra. The
 * title bar gets a fixed heading, and its left button closes the screen.
 */
package com.qualeria.culturalJD.activity;

import android.view.View;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.tencent.smtt.sdk.WebView;

import app.common.WebViewHelper;

public class CommonWebViewActivity extends IBaseActivity {

    private WebView webView;

    private void initTitle() {
        findViewById(R.id.title_left).setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.title_content);
        tvTitle.setText("兑换规则");
        tvTitle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_common_web_view);
        compatImmersionPadding(findViewById(R.id.aount_info_title));
        initTitle();

        webView = findViewById(R.id.role_wv);
        WebViewHelper.initWebView(webView, this);
        // The extra is run through processContent, wrapped into a full page by buildHtml, and
        // loaded with no base URL as UTF-8 HTML.
        webView.loadDataWithBaseURL(null,
                WebViewHelper.buildHtml(WebViewHelper.processContent(getIntent().getStringExtra("role"), true, null), this),
                "text/html", "utf-8", null);

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }
}
