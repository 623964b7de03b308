package android.taobao.windvane.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.webview.IWVWebView;
import org.json.JSONObject;

/**
 * Stand-in of the web container's callback of one page call: success and error hand the answer's
 * JSON to the page (its WindVane.onSuccess / onFailure with the call's token), on the main thread.
 */
public class WVCallBackContext {
    private final IWVWebView webView;
    private final String token;

    public WVCallBackContext(IWVWebView webView, String token) {
        this.webView = webView;
        this.token = token;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        answer(true, result.toJsonString());
    }

    public void error(WVResult result) {
        answer(false, result.toJsonString());
    }

    /** Hands the answer to the page; a host may override it to take the answer itself. */
    protected void answer(boolean success, String json) {
        final String script = "window.WindVane&&window.WindVane." + (success ? "onSuccess(" : "onFailure(")
                + JSONObject.quote(token) + "," + json + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
