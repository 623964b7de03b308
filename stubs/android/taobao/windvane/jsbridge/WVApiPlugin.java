package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

/**
 * Stand-in of the web container's plug-in base: one instance per page (web view). The container
 * creates it with a no-argument constructor, calls initialize, then execute for each call of the
 * page and the lifecycle methods as the page shows, hides and closes.
 */
public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /** Returns false when the action is not handled. */
    public abstract boolean execute(String action, String params, WVCallBackContext callback);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
