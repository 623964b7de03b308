/*
 * Shows the AR camera's preview on a GL view. It listens to the shared camera host only while
 * attached to a window: it registers on attach and unregisters on detach, so frames stop arriving
 * once the view leaves the screen.
 */
package com.tmall.android.arscan.windvane;

import android.content.Context;

import com.tmall.android.arscan.TMARCameraGLView;

import unnamed.CameraHost;
import unnamed.TrackerManager;

/**
 * The camera picture behind the web page: draws the AR camera's preview frames while it is on
 * screen.
 */
public class WVARCameraView extends TMARCameraGLView implements CameraHost.PreviewFrameListener {
    private CameraHost host;

    public WVARCameraView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a TrackerManager instance no listener is added, and the view gets no frames.
        TrackerManager arContext = TrackerManager.getInstance();
        if (arContext != null) {
            host = arContext.getCameraHost();
            host.addPreviewListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // host is cleared after removal, so a later detach does not remove the listener a second
        // time.
        if (host != null) {
            host.removePreviewListener(this);
            host = null;
        }
        super.onDetachedFromWindow();
    }
}
