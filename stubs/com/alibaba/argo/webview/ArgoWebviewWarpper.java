package com.alibaba.argo.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import unnamed.WebViewCallback;

/**
 * Stand-in of the Argo web view wrapper (name spelled as its callers spell it): a frame holding a
 * web container view for one URL. The page's load end, load error and window close reach the
 * WebViewCallback.
 */
public class ArgoWebviewWarpper extends FrameLayout {
    private final WVUCWebView webView;
    private final String url;
    private WebViewCallback callback;

    public ArgoWebviewWarpper(Context context, String url) {
        super(context);
        this.url = url;
        webView = new WVUCWebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.webViewDisplay();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (callback != null && request.isForMainFrame()) {
                    callback.webViewLoadError();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                if (callback != null) {
                    callback.webViewClose();
                }
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCallBackListener(WebViewCallback callback) {
        this.callback = callback;
    }

    public IWVWebView getWebView() {
        return webView;
    }

    /** Loads the page. */
    public void displayMe() {
        webView.loadUrl(url);
    }

    public void pauseWebView() {
        webView.onPause();
    }

    public void resumeWebView() {
        webView.onResume();
    }

    public void destroyWebview() {
        removeView(webView);
        webView.destroy();
    }
}
