package unnamed;

import android.app.Activity;

import com.alibaba.argo.webview.ArgoWebviewWarpper;

/**
 * Builds the web view that shows a page over the AR camera.
 */
public class WebViewFactory {
    private static final WebViewFactory INSTANCE = new WebViewFactory();

    public static WebViewFactory getInstance() {
        return INSTANCE;
    }

    public Object create(Activity activity, String url) {
        return new ArgoWebviewWarpper(activity, url);
    }
}
