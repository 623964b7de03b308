/*
 * Keeps at most one live AR context in a static field: create releases any previous instance
 * before storing the new one, and getInstance returns it or null. Each instance owns a camera
 * host, sized 640x480 for model tracking and 1280x720 otherwise, and an optional view holder whose
 * root view release detaches from its parent.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;
import android.view.ViewGroup;

public class TrackerManager {
    private Context context;
    private CameraHost cameraHost;
    private IWVWebView webView;
    private CameraHolder viewHolder;

    private static TrackerManager instance;

    public static TrackerManager getInstance() {
        return instance;
    }

    public static TrackerManager create(Context context, IWVWebView webView, boolean isMbt) {
        if (instance != null) {
            instance.release();
        }
        instance = new TrackerManager(context, webView, isMbt);

        return instance;
    }

    private TrackerManager(Context context, IWVWebView webView, boolean isMbt) {
        this.context = context;
        this.webView = webView;
        this.cameraHost = new CameraHost(isMbt? new CameraSize(640, 480) : new CameraSize(1280, 720));
    }

    public CameraHost getCameraHost() {
        return cameraHost;
    }

    public IWVWebView getWebView() {
        return webView;
    }

    public CameraHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(CameraHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void stopCamera() {
        cameraHost.stop();
    }

    public void startCamera() {
        try {
            // Any failure starting the camera is swallowed, so callers get no signal that it did
            // not start.
            cameraHost.start((Activity)context);
        } catch (Throwable ignored) {
            // pass
        }
    }

    public void release() {
        cameraHost.stop();
        cameraHost.release();

        // 从父布局移除视图
        if (viewHolder != null) {
            if (viewHolder.getRootView().getParent() != null) {
                ((ViewGroup) viewHolder.getRootView().getParent()).removeView(viewHolder.getRootView());
            }
        }

        // The static field is cleared only if it still points here, so releasing an old instance
        // cannot clear its replacement.
        if (instance == this) {
            instance = null;
        }
    }
}
