package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;

/**
 * Stand-in of the web container's web view on its own browser core; here the same
 * android.webkit.WebView-based view as WVWebView.
 */
public class WVUCWebView extends WVWebView {
    public WVUCWebView(Context context) {
        super(context);
    }
}
