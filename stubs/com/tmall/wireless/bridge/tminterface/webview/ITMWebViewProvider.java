package com.tmall.wireless.bridge.tminterface.webview;

import android.view.View;

/** Stand-in: the larger app's web view interface. */
public interface ITMWebViewProvider {
    View getRealView();

    void onDestroy();

    void setLoadStyle(int style);

    void superLoadUrl(String url);
}
