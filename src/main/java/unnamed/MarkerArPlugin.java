/*
 * Runs image-marker tracking on top of an existing TrackerManager and reports poses to the page
 * through WindVane callbacks. startMarkerAr cancels any pending MarkerLoader and releases the old
 * NftTracker, then loads the new markers. When the loader reports ready, this plugin registers as
 * a preview listener, so onPreviewFrame feeds each camera frame to the tracker. getTrackResult
 * pulls the latest state into the shared trackData and returns the viewport, matrices, state and
 * id. arTracker stays null until loading finishes and after stop or destroy. resumeTracking,
 * pauseTracking and getTrackResult answer -33 while it is null.
 */
package unnamed;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

/**
 * MarkerAr插件
 */
public class MarkerArPlugin implements CameraHost.PreviewFrameListener {

    public TrackerManager arContext;
    private Context context;

    private MarkerLoader markerLoader;
    /**
     * 标识跟踪
     */
    public NftTracker arTracker;
    /**
     * One instance is reused across getTrackResult calls and filled in place by the tracker.
     */
    private TrackData trackData;

    public MarkerArPlugin(Context context, TrackerManager wvarContext) {
        this.context = context;
        trackData = new TrackData();
        this.arContext = wvarContext;
    }

    /**
     * 开始MarkerAr
     */
    public void startMarkerAr(final String markerInfo, final WVCallBackContext wvCallBackContext) {
        // Without a context this answers -3 and no loading starts.
        if (arContext == null) {
            CallbackUtils.sendError(wvCallBackContext, -3, "Not In AR Context");
            return;
        }
        if (markerLoader != null) {
            markerLoader.cancel();
        }
        // A ready tracker is released before the new markers load, as they share the native tracker.
        if (arTracker != null) {
            arTracker.release();
            arTracker = null;
        }
        markerLoader = new MarkerLoader(context);
        markerLoader.loadMarkers(markerInfo, new MarkerLoader.MarkerListener() {

            @Override
            public void onReady(NftTracker tracker) {
                // arContext may have been cleared while loading. In that case the freshly loaded
                // tracker is released at once instead of being kept.
                if (arContext == null) {
                    tracker.release();
                    CallbackUtils.sendError(wvCallBackContext, -3, "Not In AR Context");
                } else {
                    // The listener is added before arTracker is set; onPreviewFrame skips frames
                    // while arTracker is null. Note that a new tracker's resume() starts nothing
                    // until start() has set its tracking flag, so frames are tracked only after
                    // resumeTracking.
                    arContext.getCameraHost().addPreviewListener(MarkerArPlugin.this);
                    arTracker = tracker;
                    arTracker.applyCameraIntrinsic(CameraIntrinsic.create(arContext.getCameraHost().getPreviewWidth(), arContext.getCameraHost().getPreviewHeight()));
                    wvCallBackContext.success();
                    arTracker.resume();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                CallbackUtils.sendError(wvCallBackContext, errCode, msg);
            }
        });
    }

    /**
     * start() sets the tracker's tracking flag. From then on, resume() restarts the native tracker
     * and updateTrackData reports SEARCHING or TRACKING instead of IDLE.
     */
    public void resumeTracking(String param, WVCallBackContext wvCallBackContext) {
        if (arTracker == null) {
            CallbackUtils.sendError(wvCallBackContext, -33, "MarkerAR Not Initialised");
        } else {
            arTracker.start();
            wvCallBackContext.success();
        }
    }

    /**
     * pause() clears the tracking flag, so onResume will not restart tracking until resumeTracking
     * is called again.
     */
    public void pauseTracking(String param, WVCallBackContext wvCallBackContext) {
        if (arTracker == null) {
            CallbackUtils.sendError(wvCallBackContext, -33, "MarkerAR Not Initialised");
        } else {
            arTracker.pause();
            wvCallBackContext.success();
        }
    }

    /**
     * Expects arContext to be non-null. Before the tracker is ready, this cancels loading instead.
     */
    public void stopMarkerAr(String param, WVCallBackContext wvCallBackContext) {
        // The listener is removed first, so no more frames are fed to a tracker that is being
        // released.
        arContext.getCameraHost().removePreviewListener(this);
        if (arTracker == null) {
            if (markerLoader != null) {
                markerLoader.cancel();
            }
        } else {
            arTracker.release();
            arTracker = null;
        }
        wvCallBackContext.success();
    }

    /**
     * viewport holds the view holder's left, top, right and bottom in its parent. id keeps the
     * last tracked marker's id even when no marker is currently tracked.
     */
    public void getTrackResult(String param, WVCallBackContext wvCallBackContext) {
        if (arTracker == null) {
            CallbackUtils.sendError(wvCallBackContext, -33, "MarkerAR Not Initialised");
        } else {
            arTracker.updateTrackData(trackData);
            WVResult wvResult = new WVResult();
            wvResult.setResult("HY_SUCCESS");
            float[] viewport = {arContext.getViewHolder().getLeft(), arContext.getViewHolder().getTop(), arContext.getViewHolder().getRight(), arContext.getViewHolder().getBottom()};
            wvResult.addData("viewport", FloatArrays.toJson(viewport));
            wvResult.addData("projectionMatrix", FloatArrays.toJson(trackData.projectionMatrix));
            wvResult.addData("viewMatrix", FloatArrays.toJson(trackData.transformMatrix));
            wvResult.addData("state", trackData.state);
            wvResult.addData("id", trackData.markerId);
            wvCallBackContext.success(wvResult);
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, int width, int height) {
        if (arTracker != null) {
            arTracker.feedFrame(bytes, width, height);
        }
    }

    public void onResume() {
        if (arTracker != null) {
            arTracker.resume();
        }
    }

    /**
     * Uses stop() rather than pause(), so the tracking flag stays set and onResume's resume()
     * restarts the native tracker.
     */
    public void onPause() {
        if (arTracker != null) {
            arTracker.stop();
        }
    }

    /**
     * Cancels any pending load first, so a load that finishes later does not hand over a tracker.
     * The existing tracker is then paused and released.
     */
    public void onDestroy() {
        if (markerLoader != null) {
            markerLoader.cancel();
        }
        if (arTracker != null) {
            arTracker.pause();
            arTracker.release();
            arTracker = null;
        }
    }

}
