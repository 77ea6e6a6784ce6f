/*
 * Shows one of three web pages in an X5 WebView, chosen by the "wenhua" intent extra. "0" loads
 * the service agreement and "1" loads the help page, both with the title-bar share button hidden.
 * "2" loads the link of a BannerInfo passed as "shareInfo", titles the page from it, and shows the
 * share button. Pressing that button turns the banner into a ShareInfo and starts
 * UserDialogActivity. The left title button closes the screen.
 */
package com.qualeria.culturalJD.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.qualeria.culturalJD.object.BannerInfo;
import com.qualeria.culturalJD.object.ShareInfo;
import com.qualeria.culturalJD.view.FastBlurHelper;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.v4.web.WebSDKService;

import app.common.WebViewHelper;

import app.dialog.LoadingDialog;

public class AboutInfoActivity extends IBaseActivity {
    private Context context;
    private WebView webView;
    private LoadingDialog loadingDialog;
    private String TAG = "AboutInfoActivity";

    @Override
    protected void initViews() {
        // Registers this activity with the shared SampleApplicationLike instance.
        SampleApplicationLike.getInstance().addActivity(this);
        setContentView(R.layout.activity_about_info);
        View view = findViewById(R.id.aount_info_title);
        compatImmersionPadding(view);
        context = this;
        loadingDialog = new LoadingDialog(this);
        webView = findViewById(R.id.aount_info_web);
        // WebViewHelper applies its shared setup first, so the settings below override it for this
        // page only.
        WebViewHelper.initWebView(webView);
        WebSettings websettings = webView.getSettings();
        websettings.setSupportZoom(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websettings.setUseWideViewPort(true);
        websettings.setDomStorageEnabled(true);
        websettings.setLoadWithOverviewMode(true);
        // Exposes a WebSDKService bound to this activity and WebView to page scripts under the
        // name "injs".
        webView.addJavascriptInterface(new WebSDKService(this, webView), "injs");


        // Must run after webView is assigned, because every branch loads a URL into it.
        loadContent();
    }

    @Override
    public void initData() {

    }

    /**
     * With any other "wenhua" value, or none, the title is shown but left unchanged and no page
     * loads.
     */
    private void loadContent() {
        String selectType = getIntent().getStringExtra("wenhua");
        // Read for every value, but used only in branch "2", which therefore requires the extra to
        // be present.
        BannerInfo shareInfo = (BannerInfo) getIntent().getSerializableExtra("shareInfo");
        RelativeLayout relativeLayout = findViewById(R.id.aount_info_title);
        relativeLayout.findViewById(R.id.title_left).setOnClickListener(AboutInfoActivity.this);
        ImageButton imageButton = relativeLayout.findViewById(R.id.title_right);
        imageButton.setOnClickListener(AboutInfoActivity.this);
        // The share icon is set in every branch, but only branch "2" makes the button visible.
        imageButton.setImageResource(R.drawable.sh_icon_title_share);
        TextView textView = relativeLayout.findViewById(R.id.title_content);
        textView.setVisibility(View.VISIBLE);
        if ("0".equals(selectType)) {
            textView.setText("软件许可及服务协议");
            relativeLayout.findViewById(R.id.title_right).setVisibility(View.GONE);

            webView.loadUrl("https://culture.example/serviceProtocol.html");
        } else if ("1".equals(selectType)) {
            relativeLayout.findViewById(R.id.title_right).setVisibility(View.GONE);
            textView.setText("使用帮助");
            webView.loadUrl("https://culture.example/wechat/help.do?type=app");
        } else if ("2".equals(selectType)) {
            textView.setText(shareInfo.getAdvertTitle());
            imageButton.setVisibility(View.VISIBLE);
            // The tag carries the banner to onClick, because the button's click handler has no
            // other reference to it.
            imageButton.setTag(shareInfo);
            webView.loadUrl(shareInfo.getAdvertConnectUrl());
            // The custom client is installed only here and only after loading starts; its two
            // callbacks just defer to the base class.
            webView.setWebViewClient(webViewClient);
        }
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.title_right:
                // Reads the tag set in branch "2", the only branch that shows this button.
                BannerInfo shareInfo = (BannerInfo) v.getTag();
                Intent intent = new Intent(context, UserDialogActivity.class);
                // Called with this activity before the next one starts, while this screen is still
                // displayed.
                FastBlurHelper.captureScreen((Activity) context);
                ShareInfo shareInfo1 = new ShareInfo();
                shareInfo1.setTitle(shareInfo.getAdvertTitle());
                shareInfo1.setImageUrl(shareInfo.getAdvertPicUrl());
                shareInfo1.setContentUrl(shareInfo.getAdvertConnectUrl());
                // Only the content is passed through WebViewHelper.formatContent. Title, picture
                // URL and link are copied unchanged.
                shareInfo1.setContent(WebViewHelper.formatContent(shareInfo.getAdvertContent()));
                intent.putExtra("shareInfo", shareInfo1);
                intent.putExtra("DialogType", 30);
                startActivity(intent);
                break;
        }
    }
}
