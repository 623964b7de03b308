package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.ValueCallback;

/** Stand-in of the web container's web view interface (the members its callers use). */
public interface IWVWebView {
    Context getContext();

    /** Sends an event with its data (JSON) to the page. */
    void fireEvent(String event, String data);

    /** Makes obj answer the page's calls under name (a WVApiPlugin). */
    void addJsObject(String name, Object obj);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);
}
