/*
 * Hosts an X5 web page given by the "url" intent extra, under a title bar whose left button goes
 * back and whose right button starts sharing. Page script reaches native code through
 * WebSDKService, registered as "injs", and public setters let other code change the title, the
 * reload target after login, the share icon and finish-on-resume. File picks from the page go out
 * through startActivityForResult and come back in onActivityResult to whichever ValueCallback is
 * pending. A whole-page snapshot first needs storage permission, then draws the page into a
 * bitmap, saves it to the gallery and reports a status number to snapshotCallback.
 */
package com.qualeria.culturalJD.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.galreren.culture.jiading.R;

import com.qualeria.culturalJD.SampleApplicationLike;
import com.qualeria.culturalJD.basic.activity.IBaseActivity;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.v4.util.AssetConfigLoader;
import com.v4.util.UserInfoStore;
import com.v4.web.WebSDKService;
import com.v4.web.WebSDKUtil;

import java.io.File;
import java.util.Map;

import common.TypeTagAdapter;
import app.common.WebViewHelper;

import app.comment.EmptyViewHelper;

import app.util2.ToastUtil;

public class BannerWebView extends IBaseActivity {
    /** 是否已经开始打开URL **/
    private boolean pageLoaded = false;
    /**
     * Bound in initViews; every page load, navigation and snapshot goes through it, and it is
     * destroyed in onDestroy.
     */
    private WebView webView;
    /** 网页加载工具 **/
    private EmptyViewHelper loader;
    private RelativeLayout loadingLayout;
    /** 界面标题行控件 **/
    public TextView titleView;
    /** 界面标题行控件左侧按钮 **/
    public ImageView leftIcon;
    /** 界面标题行控件右侧按钮 **/
    public ImageView rightIcon;
    /** 加载的URL **/
    private String url;
    /** 日志调试 **/
    private String logTag = "BannerWebView";
    /**
     * Empty unless the intent carries an "auth" extra, which initViews reads.
     */
    private String auth = "";

    private WebSDKService sdkService;
    /**
     * Kept so that loadRedirectUrl can attach the same client again before it loads.
     */
    private WebChromeClient chromeClient;
    /**
     * URL of the latest page start; shouldOverrideUrlLoading compares against it to spot a request
     * for the page that is already loading.
     */
    private String lastUrl;

    /**
     * Single-Uri callback from the older openFileChooser path, answered under request code 1.
     */
    private ValueCallback fileUploadCallback;
    /**
     * Uri[] callback from onShowFileChooser, answered under request code 100 or 1; only one is
     * kept, and an older one is answered with null before it is replaced.
     */
    private ValueCallback filePathCallback;

    /**
     * Page to show after a login result (result code 102); empty means reload the current page.
     */
    private String reloadUrl = "";

    /**
     * Gets an Integer status for the latest snapshot request: 1 saved, 0 save failed, 2 permission
     * denied, 3 no bitmap or an exception. It is cleared after each report, so it fires once.
     */
    private ValueCallback snapshotCallback;

    /**
     * Turns the JSON returned by the page's share script into a map and shares it; a null or empty
     * map shows a failure toast instead.
     */
    private void shareFromJson(String json) {
        Map data = WebSDKUtil.INSTANCE.convertJson(json);
        if (data == null || data.isEmpty()) {
            ToastUtil.showToast(this, "获取分享信息失败");
            return;
        }

        WebSDKUtil.INSTANCE.shareByApp(this, data, null);
    }

    private void takeSnapshot() {
        try {
            // With the X5 extension, the canvas is scaled from content size up to scroll range.
            // For example, a scroll range of 1080x4000 over content of 360x1333 scales by 3.0 and
            // about 3.0. The bitmap then arrives later through SnapshotTask.
            if (this.webView.getX5WebViewExtension() != null) {
                int width = this.webView.computeHorizontalScrollRange();
                int height = this.webView.computeVerticalScrollRange();
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);

                canvas.scale((float) width / (float) this.webView.getContentWidth(),
                        (float) height / (float) this.webView.getContentHeight());
                this.webView.getX5WebViewExtension().snapshotWholePage(canvas,
                        false, false, new SnapshotTask(this, bitmap));
            } else {
                // The fallback draws the view directly at its own width; the height is content
                // height times zoom, rounded to nearest. For example, scale 2.75 and height 1001
                // give 2752.75 + 0.5, truncated to 2753.
                float content = this.webView.getScale();
                Bitmap bitmap = Bitmap.createBitmap(this.webView.getWidth(),
                        (int) (content * (float) this.webView.getContentHeight() + 0.5D),
                        Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                this.webView.draw(canvas);

                saveBitmap(bitmap);
            }
        } catch (Exception e) {
            // Any failure here, such as a zero-size bitmap from createBitmap, reports status 3.
            e.printStackTrace();

            if (snapshotCallback != null) {
                snapshotCallback.onReceiveValue(3);
                snapshotCallback = null;
            }
        }
    }


    /**
     * Called directly by the fallback snapshot path, or on the UI thread through PostBitmapTask; a
     * null bitmap reports 3 instead of trying a save.
     */
    final void saveBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            Boolean result = WebSDKUtil.INSTANCE.saveImageToGallery(this, bitmap, false);

            if (snapshotCallback != null) {
                snapshotCallback.onReceiveValue(result ? 1 : 0);
                snapshotCallback = null;
            }
        } else {
            if (snapshotCallback != null) {
                snapshotCallback.onReceiveValue(3);
                snapshotCallback = null;
            }
        }
    }

    @Override
    protected void initViews() {
        // Must run before any system WebView is created so that drawing a view captures the whole
        // document, not only the visible part.
        android.webkit.WebView.enableSlowWholeDocumentDraw();

        setContentView(R.layout.banner_webview);
        View mainLayout = findViewById(R.id.web_view_layout);
        compatImmersionPadding(mainLayout);
        SampleApplicationLike.getInstance().addActivity(this);

        loadingLayout = (RelativeLayout) findViewById(R.id.web_loading);
        loader = new EmptyViewHelper(loadingLayout);
        // The loading view starts in its retry state; onReceivedTitle hides it.
        loader.showRetry();

        leftIcon = (ImageView) findViewById(R.id.left_iv);
        leftIcon.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.middle_tv);
        rightIcon = (ImageView) findViewById(R.id.right_iv);
        titleView.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.ic_share);
        rightIcon.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.banner_web);

        // The "url" extra is required; it is the first page loaded at the end of this method.
        url = getIntent().getExtras().getString("url");

        if (getIntent().getExtras().getString("auth") != null) {
            auth = getIntent().getExtras().getString("auth");
        }
        WebViewHelper.configure(webView);
        final WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);

        settings.setGeolocationEnabled(true);
        // 不使用缓存
        settings.setCacheMode(2);
        settings.setGeolocationDatabasePath(getApplicationContext().getDir("database", 0).getPath());

        // Appends the app version and platform to the default user agent, so pages can tell they
        // are running in this client.
        settings.setUserAgentString(settings.getUserAgentString() + "; jiading wenhuayun/" + SampleApplicationLike.getVersionName(this) + " platform/android/");

        String og = settings.getUserAgentString();
        sdkService = new WebSDKService(this, webView);
        // Page script reaches WebSDKService methods through the global name injs.
        webView.addJavascriptInterface(sdkService, "injs");

        chromeClient = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissionsCallback callback) {
                // 允许该来源使用地理位置，不保留授权
                callback.invoke(origin, true, false);

                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap bitmap) {
                super.onReceivedIcon(view, bitmap);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                // 特定页面使用固定标题
                if (url.contains("/wechatRoom/authTeamUser.do")) {
                    titleView.setText("资质认证");
                    isTitleChanged = true;
                } else if (url.contains("/wechatUser/auth.do")) {
                    titleView.setText("实名认证");
                    isTitleChanged = true;
                } else if (url.contains("/wechatUser/preIntegralRule.do")) {
                    titleView.setText("云豆规则");
                    isTitleChanged = true;
                }

                // Hides the loading view whenever any title is received.
                loader.hide();
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
                super.onReceivedTouchIconUrl(view, url, precomposed);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Answers any chooser still pending with null, so that earlier request does not
                // stay open.
                if (BannerWebView.this.filePathCallback != null) {
                    BannerWebView.this.filePathCallback.onReceiveValue(null);
                    BannerWebView.this.filePathCallback = null;
                }

                BannerWebView.this.filePathCallback = filePathCallback;

                Intent intent = fileChooserParams.createIntent();

                try {
                    // The page's accept types become the MIME filter list; resolveMimeType may
                    // replace that list for Office files and also sets the main type.
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, fileChooserParams.getAcceptTypes());
                    intent.setType(resolveMimeType(fileChooserParams.getAcceptTypes(), intent));

                    // The result comes back in onActivityResult under request code 100.
                    startActivityForResult(intent, 100);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // With no picker app, the callback is dropped and false is returned, so the
                    // WebView treats the request as unhandled.
                    BannerWebView.this.filePathCallback = null;

                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // The older chooser path ignores the page's accept type and always asks for
                // images, under request code 1.
                startFileChooser(valueCallback, "image/*");
            }
        };
        webView.setWebChromeClient(chromeClient);

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Keeps url at the latest finished page, because back handling and fixed titles
                // read it.
                BannerWebView.this.url = url;

                ToastUtil.logMessage(logTag, "page finish==  " + url);
                // The page's own title is used unless a fixed title or setTitleText has set one
                // since this page started.
                if (!isTitleChanged) {
                    if (webView.getTitle() != null) {
                        titleView.setText(webView.getTitle());
                    } else {
                        titleView.setText("");
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // A new page start clears any fixed title.
                isTitleChanged = false;
                // Only the first page start issues loadUrl again on the same URL; later starts
                // just record lastUrl.
                if (!pageLoaded) {
                    pageLoaded = true;
                    ToastUtil.logMessage(logTag, "page start ==  " + url);
                    view.loadUrl(url);
                }

                lastUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A request for the URL that last started is loaded through loadRedirectUrl and
                // consumed; any other URL gets the default handling.
                if ((lastUrl != null) && lastUrl.equals(url)) {
                    loadRedirectUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };

        webView.setWebViewClient(webViewClient);
        webView.loadUrl(url);

        // The share button stays hidden until setRightIconVisible(true) is called.
        setRightIconVisible(false);
    }

    @Override
    public void initData() {

    }

    /**
     * The callback is stored before either path, so both the permission result and takeSnapshot
     * report to it; a second call replaces a callback that has not reported yet. Request code 99
     * is matched in onRequestPermissionsResult.
     */
    public void captureWithPermission(ValueCallback callback) {
        this.snapshotCallback = callback;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 99);
        } else {
            takeSnapshot();
        }
    }

    /**
     * Does nothing before initViews binds the title view; otherwise the text holds until the next
     * page start.
     */
    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
            isTitleChanged = true;
        }
    }

    public WebSDKService getSdkService() {
        return sdkService;
    }

    /**
     * Updates url and attaches chromeClient again before loading; always returns true.
     */
    public boolean loadRedirectUrl(String url) {
        ToastUtil.logMessage(logTag, "跳转的  url  ==  " + url);

        this.url = url;

        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);

        return true;
    }

    /**
     * Takes effect once, at the next onResume.
     */
    public void setFinishOnResume(Boolean value) {
        finishOnResume = value;
    }

    private Boolean finishOnResume = false;

    /**
     * 标题是否已修改？
     */
    private boolean isTitleChanged = false;

    public void setReloadUrl(String reloadUrl) {
        this.reloadUrl = reloadUrl;
    }

    /**
     * INVISIBLE keeps the icon's space in the title bar; a call before initViews does nothing.
     */
    public void setRightIconVisible(boolean visible) {
        if (rightIcon == null) {
            return;
        }

        if (visible) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picker for openable content on the older path; the chosen item comes back under request code
     * 1.
     */
    private void startFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        fileUploadCallback = valueCallback;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(acceptType);
        startActivityForResult(Intent.createChooser(i, "File Chooser"), 1);
    }

    private String resolveMimeType(String[] acceptTypes, Intent intent) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

        if (acceptTypes == null || acceptTypes.length <= 0) {
            return "image/*";
        }

        switch (acceptTypes[0].toLowerCase()) {
            case ".png":
            case ".bmp":
            case ".gif":
            case ".jpg":
            case ".jpeg":
                return "image/*";
            case ".pdf":
                return "application/pdf";
            case ".xls":
            case ".xlsx":
                if (acceptTypes.length == 1) {
                    String[] mimetypes = {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "application/vnd.openxmlformats-officedocument.spreadsheetml.template"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                }
                break;
            case ".doc":
            case ".docx":
                if (acceptTypes.length == 1) {
                    String[] mimetypes = {"application/msword", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.wordprocessingml.template"};
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                }
                break;
        }

        return acceptTypes[0].toLowerCase().startsWith("image/") ? "image/*" : "*/*";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Result code 102 is checked for any request code, before the chooser cases.
        if (resultCode == 102) {
            // 从登录返回，指定页面需要强制刷新

            ToastUtil.logMessage(logTag, "登录后刷新");

            String currentUrl = webView.getUrl();

            if (currentUrl == null) {
                currentUrl = "";
            }

            // Reloads in place when no target is set, the target is already showing, or the target
            // is the reload-page marker. Otherwise a userId field is added to the target and it is
            // opened from page script; if that gives an empty string, the page reloads instead.
            if (reloadUrl.isEmpty() || reloadUrl.equals(currentUrl) || reloadUrl.equals("DefaultRedirectUrl_ReloadPage")) {
                webView.reload();
            } else {
                String url = WebSDKUtil.INSTANCE.urlByInsertField(reloadUrl, "userId", UserInfoStore.getUserId());

                if (url.isEmpty()) {
                    webView.reload();
                } else {
                    webView.loadUrl("javascript: window.location.href = '" + url + "';");
                }
            }
        }

        if (requestCode == 100) {
            if (filePathCallback == null) {
                return;
            }

            // parseResult turns the picker result into the Uri[] the page expects; both callbacks
            // are then cleared.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, result));

            fileUploadCallback = null;
            filePathCallback = null;
        }

        // Request code 1 may serve either callback type. TypeTagAdapter turns a content URI into a
        // file path, which is passed on as a file URI; a cancelled or empty pick answers null.
        if (requestCode == 1) {
            if (fileUploadCallback != null) {
                Uri uri = null;

                if (result != null && resultCode == RESULT_OK) {
                    uri = result.getData();
                }

                if (uri != null) {
                    String path = TypeTagAdapter.resolvePath(getApplicationContext(), uri);

                    File file = new File(path);
                    uri = Uri.fromFile(file);

                    fileUploadCallback.onReceiveValue(uri);
                } else {
                    fileUploadCallback.onReceiveValue(null);
                }
            }

            if (filePathCallback != null) {
                Uri uri = null;

                if (result != null && resultCode == RESULT_OK) {
                    uri = result.getData();
                }

                if (uri != null) {
                    String path = TypeTagAdapter.resolvePath(getApplicationContext(), uri);

                    File file = new File(path);
                    uri = Uri.fromFile(file);

                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            }

            // Both callbacks are cleared, so each pick is answered once.
            fileUploadCallback = null;
            filePathCallback = null;
        }
    }

    /**
     * 界面响应单击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.left_iv) {
            ToastUtil.logMessage(logTag, " url  ==  " + url);

            String pageType = getIntent().getStringExtra("type");

            // For pages opened with a type other than banner, the two order pages close the
            // activity instead of going back in history.
            if (pageType != null && !pageType.equals("banner")) {
                if (url.contains("wechatActivity/preActivityOrder.do") || url.contains("wechatActivity/finishSeat.do")) {
                    finish();
                    return;
                }
            }

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.right_iv) {
            try {
                // Loads the share script from app assets and runs it in the page; the JSON it
                // returns goes to shareFromJson, and a failure to load shows a toast.
                String func = AssetConfigLoader.readDecodedText(this, "app_share.data", true);

                webView.evaluateJavascript("javascript:" + func, json -> {
                    shareFromJson(json);
                });
            } catch (Exception e) {
                e.printStackTrace();

                ToastUtil.showToast(this, "分享出现异常");
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (sdkService != null) {
            // Releases the JavaScript bridge service before the view it is bound to is destroyed.
            sdkService.onDestroy();
        }

        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, so holding the key does not step back repeatedly.
        // The rules match the left title button, and the event is consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            String pageType = getIntent().getStringExtra("type");

            if (pageType != null && !pageType.equals("banner")) {
                if (url.contains("wechatActivity/preActivityOrder.do") || url.contains("wechatActivity/finishSeat.do")) {
                    finish();
                    return true;
                }
            }

            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // Matches captureWithPermission; a denied or cancelled request reports 2.
            case 99:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takeSnapshot();
                } else {
                    if (snapshotCallback != null) {
                        snapshotCallback.onReceiveValue(2);
                        snapshotCallback = null;
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs once after setFinishOnResume(true): it leaves the page if the user is still not
        // logged in, and clears the flag either way.
        if (finishOnResume) {
            if (!UserInfoStore.isLoggedIn()) {
                finish();
            }

            finishOnResume = false;
        }
    }
}
