/*
 * Wraps a web view inside its own FrameLayout that can be attached to and detached from a host
 * ViewGroup. The web view's callbacks, and a JS plugin registered as ARScanPlugin, report display,
 * error and close to the two listeners. Display and error share one finished flag, so each load
 * reports at most one of them. Close is not guarded and may fire repeatedly.
 */
package unnamed;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.argo.webview.ArgoWebviewWarpper;

import java.lang.ref.WeakReference;

/**
 * AR 的 Web 网页显示类
 * 
 */
public class ArWebContent {

    /**
     * Bridge object reached from page scripts. Its closePage action closes the content; it holds
     * the content weakly so the web view does not keep it alive.
     */
    static class ArScanPlugin extends WVApiPlugin {

        private WeakReference<ArWebContent> contentRef;

        ArScanPlugin(ArWebContent arContent) {
            contentRef = new WeakReference<>(arContent);
        }

        @Override
        public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
            ArWebContent arContent = contentRef.get();
            if (arContent != null) {
                switch (action) {
                case "closePage":
                    arContent.notifyClosed();
                    return true;
                }
            }
            // Unknown actions, or a content that has already been collected, return false so the
            // bridge reports them as unhandled.
            return false;
        }
    }

    public interface WebContentListener {
        void onDisplayed();

        void onError(String msg);
    }

    public interface WebCloseListener {
        void onClosed();
    }

    private boolean finished = false;
    private ArgoWebviewWarpper webView;
    private FrameLayout container;
    private Activity activity;

    public WebContentListener listener;
    public WebCloseListener closeListener;

    public ArWebContent(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
    }

    /**
     * Ignored while the container is still attached, so a second load before dispose does nothing.
     * Each accepted load resets finished, so it gets its own display or error report.
     */
    public void load(String url, ViewGroup viewGroup) {
        if (container.getParent() == null) {
            finished = false;
            webView = createWebView(url);
            if (webView != null) {
                webView.displayMe();
                webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                attach(webView, container);
                attach(container, viewGroup);
            } else {
                // Reached for a null or empty URL, since createWebView returns null then.
                notifyError("url invalid!");
            }
        }
    }

    /**
     * Detaching the container lets a later load run again.
     */
    public void dispose() {
        detach(container);
        destroyWebView();
    }

    public void pause() {
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    private void destroyWebView() {
        if (webView != null) {
            webView.destroyWebview();
        }
    }

    /**
     * Only the first of notifySuccess and notifyError after a load reaches the listener.
     */
    public void notifySuccess() {
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.onDisplayed();
            }
        }
    }

    public void notifyError(String msg) {
        if (!finished) {
            finished = true;
            if (listener != null) {
                listener.onError(msg);
            }
        }
    }

    public void notifyClosed() {
        if (closeListener != null) {
            closeListener.onClosed();
        }
    }

    /**
     * Returns null for an empty URL. Otherwise it hooks the web view's callbacks to the notify
     * methods and registers the close plugin for page scripts.
     */
    private ArgoWebviewWarpper createWebView(String url) {
        ArgoWebviewWarpper result = null;
        if (!TextUtils.isEmpty(url)) {
            result = (ArgoWebviewWarpper)WebViewFactory.getInstance().create(activity, url);
            result.setCallBackListener(new WebViewCallback() {
                public void webViewLoadError() {
                    notifyError("other errors");
                }

                public void webViewClose() {
                    notifyClosed();
                }

                public void webViewDisplay() {
                    notifySuccess();
                }

            });
            ArScanPlugin arScanPlugin = new ArScanPlugin(this);
            result.getWebView().addJsObject("ARScanPlugin", arScanPlugin);
        }
        return result;
    }

    private static void detach(View view) {
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup)view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
    }

    /**
     * Detaching first lets a view move between parents without throwing, since a view may have
     * only one parent.
     */
    private static void attach(View view, ViewGroup viewGroup) {
        if (view != null && viewGroup != null) {
            detach(view);
            viewGroup.addView(view);
        }
    }

}
