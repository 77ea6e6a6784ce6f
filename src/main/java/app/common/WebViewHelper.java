package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Server rich text shown in the app's web views: the settings those views share, the page that
 * wraps a fragment, and the plain text of one (for sharing).
 */
public abstract class WebViewHelper {

    /** Settings of a web view that shows the server's pages and fragments inside the app. */
    @SuppressLint("SetJavaScriptEnabled")
    public static void configure(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new WebViewClient());
    }

    public static void initWebView(WebView webView) {
        configure(webView);
    }

    public static void initWebView(WebView webView, Context context) {
        configure(webView);
    }

    public static void setupWebView(WebView webView, Context context) {
        configure(webView);
    }

    /** A full page around a fragment: phone-wide, pictures no wider than the screen. */
    public static String buildHtml(String content, Context context) {
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"/>"
                + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style>"
                + "</head><body>" + (content == null ? "" : content) + "</body></html>";
    }

    public static String formatHtml(String content, Context context) {
        return buildHtml(content, context);
    }

    /**
     * The fragment, with pictures fitted to the width when fitImages is set and relative picture
     * addresses put under baseUrl when one is given.
     */
    public static String processContent(String content, boolean fitImages, String baseUrl) {
        if (content == null) {
            return "";
        }
        String html = content;
        if (baseUrl != null) {
            html = html.replaceAll("(?i)src=\"/", "src=\"" + baseUrl + "/");
        }
        if (fitImages) {
            html = html.replaceAll("(?i)<img", "<img style=\"max-width:100%;height:auto\"");
        }
        return html;
    }

    /** The plain text of a fragment. */
    public static String stripHtml(String content) {
        return HtmlUtils.formatHtml(content);
    }

    public static String formatContent(String content) {
        return HtmlUtils.formatHtml(content);
    }

    public static String toHtml(String content) {
        return HtmlUtils.formatHtml(content);
    }
}
