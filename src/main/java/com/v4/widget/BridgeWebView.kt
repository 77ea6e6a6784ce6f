/*
 * Sets up a WebView for showing app-supplied HTML and running injected scripts. Every constructor
 * ends up in init, which sets the JavaScript, storage, layout and cache options and installs an
 * inner client that claims link navigations. getHtmlData wraps a body fragment in a styled page
 * for the one-argument loadDataWithBaseURL, and callInjectedJavaScript runs script in whatever
 * page is loaded.
 */
package com.v4.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class BridgeWebView : WebView {
    constructor( context : Context? ) : super( context!! ) {
        init( )
    }

    /**
     * This delegates to the one-argument constructor, so init has already run before root and
     * attachToRoot are stored for refresh.
     */
    constructor( context : Context?, root : ViewGroup, attachToRoot : Boolean ) :this( context!! ) {
        this.root = root
      this.attachToRoot = attachToRoot
    }

    constructor( context : Context?, attrs : AttributeSet? ) : super( context!!, attrs ) {
        init( )
    }

    constructor( context : Context?, attrs : AttributeSet?, defStyle : Int ) : super( context!!, attrs, defStyle ) {
        init( )
    }

    private  var attachToRoot:Boolean = false
    private var root:ViewGroup? = null
    private fun init( ) {
        setScrollContainer( false )
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = false
        settings.loadWithOverviewMode = false
        settings.blockNetworkImage = false
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.setAppCacheEnabled( true )
        settings.setSupportZoom(false)
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY )
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            // On Lollipop and later, a secure page may not load any plain-HTTP subresource.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        configWebView( this )
    }
    fun setBackgroundAlpha() {
        // setBackgroundColor installs a color drawable, so getBackground is non-null for the alpha
        // call that follows.
        setBackgroundColor( Color.TRANSPARENT )
        getBackground().setAlpha( 0 )
        visibility = View.VISIBLE
    }

    private fun configWebView(webView:BridgeWebView? ) {
        webView?.webViewClient = BridgetWebViewClient( )
    }


    /**
     * When attached, this makes the view the only child of root unless a BridgeWebView is already
     * first there, and then reloads, but only if the view is visible.
     */
    private fun refresh( ) {
        if (! attachToRoot) {
            return
        }

        val baseWebView = root ?: return

        if (baseWebView.getChildAt(0) !is BridgeWebView) {
            baseWebView.removeAllViews()
            baseWebView.addView(this)
        }
        if (visibility == View.VISIBLE) {
            reload()
        }
    }

    /**
     * Runs the given script, wrapped in a function, in the web page loaded into this webview.
     *
     * @param injectedJS
     */
    fun callInjectedJavaScript(injectedJS:String? ) {
        // The script runs only when JavaScript is on and the script is non-empty. The wrapper
        // function keeps its declarations out of the page's global scope.
        if (settings.javaScriptEnabled &&
            injectedJS != null &&
            !TextUtils.isEmpty(injectedJS)) {
            evaluateJavascriptWithFallback("(function() {\n$injectedJS;\n})();")
        }
    }

    private fun evaluateJavascriptWithFallback(script:String? ) {
        // KitKat and later evaluate the script directly with no result callback, and older
        // versions load it as a javascript: URL.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script!!, null)
            return
        }
        try {
            // URLEncoder writes spaces as '+', which a javascript: URL would keep as a literal
            // plus sign, so each '+' is re-encoded as %20.
            loadUrl("javascript:" + URLEncoder.encode(script, "UTF-8").replace("+", "%20"))
        } catch (e:UnsupportedEncodingException) {
            // UTF-8 should always be supported
            throw RuntimeException(e)
        }
    }
    /**
     *
     * 拼凑一个完整的html文件
     */
    fun getHtmlData(bodyHTML:String ):String {
        // The viewport meta tag and the img max-width rule shrink wide images to the screen width.
        // The open div sets the text style, and foot closes it.
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}*{margin:0px;}</style></head><body><div style=\"font-size:14px;color: #666666;font-weight: 400;line-height: 27px;padding-top: 10px;\">"
        val foot = "</div></body></html>"
        return head + bodyHTML + foot
    }

    fun loadDataWithBaseURL(bodyHtml: String? ){
        // Base and history URLs are null, and a null body loads an empty page.
        loadDataWithBaseURL(null, bodyHtml?:"","text/html","UTF-8",null )
    }

    inner class  BridgetWebViewClient : WebViewClient() {

        override fun onPageStarted( view : WebView?, url : String?, favicon : Bitmap? ) {
            super.onPageStarted( view, url, favicon )
        }

        override fun onPageFinished( view : WebView?, url : String? ) {
            super.onPageFinished( view, url)
        }

        override fun onReceivedSslError( view : WebView?, handler : SslErrorHandler?,
                                         error : SslError? ) {
            super.onReceivedSslError(view,handler,error)
        }


        /**
         * Returning true tells the WebView that the app handled the link, so tapped links never
         * load. Before API 24 the String overload, which is not overridden here, is called
         * instead.
         */
        override fun shouldOverrideUrlLoading(view : WebView?, request:WebResourceRequest? ) = true


    }
}
