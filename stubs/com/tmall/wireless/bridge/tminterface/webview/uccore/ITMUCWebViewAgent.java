package com.tmall.wireless.bridge.tminterface.webview.uccore;

import android.content.Context;

import com.tmall.wireless.bridge.tminterface.webview.ITMWebViewProvider;

/** Stand-in: the larger app's web view factory, found through ServiceLocator. */
public interface ITMUCWebViewAgent {
    ITMWebViewProvider createWebView(Context context);
}
