package com.tmall.wireless.bridge.tminterface.webview.uccore;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import com.tmall.wireless.bridge.tminterface.webview.ITMWebViewProvider;

/** Stand-in: the web view factory of the larger app, over android.webkit.WebView. */
public class WebViewAgent implements ITMUCWebViewAgent {
    @Override
    public ITMWebViewProvider createWebView(Context context) {
        final WebView webView = new WebView(context);
        return new ITMWebViewProvider() {
            @Override
            public View getRealView() {
                return webView;
            }

            @Override
            public void onDestroy() {
                webView.destroy();
            }

            /** Load styles (page chrome of the larger app) do not apply to a plain WebView. */
            @Override
            public void setLoadStyle(int style) {
            }

            @Override
            public void superLoadUrl(String url) {
                webView.loadUrl(url);
            }
        };
    }
}
