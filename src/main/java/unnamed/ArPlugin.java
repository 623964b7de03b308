/*
 * Routes WindVane JS actions from the page to three helpers: a scan controller for camera,
 * scanning and screenshots, a model tracker and a marker tracker. execute first requires an
 * Activity context and makes the web view background transparent. It then matches the action name
 * case-insensitively and hands params and the callback to the helper, which answers the page. The
 * two trackers are built from TrackerManager's current static instance, so their init actions only
 * work while an AR context exists, and a tracker is rebuilt when that instance changes. Page
 * lifecycle events are forwarded to whichever helpers exist.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.WVWebView;

/**
 * WindVane AR插件: 扫码、截屏、模型追踪与平面图片追踪接口
 */
public class ArPlugin extends WVApiPlugin {

    /**
     * Created by the first scanOpenCamera or startScan and then kept; no path here sets it back to
     * null, so later actions reuse the same controller.
     */
    private ArController scanController; // 扫码扩展
    /**
     * Bound to the TrackerManager instance current at its creation; compared with getInstance on
     * each initModelTracker.
     */
    private WvMbtDelegate modelTracker; // MBT扩展
    private MarkerArPlugin markerTracker; // 平面图片AR扩展

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Stays false only when no branch matches the action, so unmatched names return false.
        boolean handled = false;

        // Without an Activity the call returns false before any branch runs, so no helper is built
        // and no callback is sent.
        if (!(mContext instanceof Activity)) {
            return false;
        }

        // Runs on every call, before the action is even known.
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView)mWebView).setBackgroundColor(Color.TRANSPARENT);
        } else if (mWebView instanceof WVWebView) {
                ((WVWebView)mWebView).setBackgroundColor(1);
        }

        // Start and init actions create their controller lazily. The other actions answer an
        // error before that (stopping the camera answers success).
        if ("scanOpenCamera".equalsIgnoreCase(action)) {
            if (scanController == null) {
                scanController = new ArController((Activity) mContext, mWebView);
            }
            // execute itself sends nothing on this path; callbackContext goes to the controller,
            // which answers.
            scanController.startAr(params, callbackContext);
            handled = true;
        } else if ("scanCloseCamera".equalsIgnoreCase(action)) {
            if (scanController != null) {
                scanController.stopAr(params, callbackContext);
            } else {
                callbackContext.success();
            }
            handled = true;
        }

        /*
         * 扫码接口
         */
        else if ("startScan".equalsIgnoreCase(action)) {
            if (scanController == null) {
                scanController = new ArController((Activity) mContext, mWebView);
            }
            scanController.startScan(params, callbackContext);
            handled = true;
        } else if ("stopScan".equalsIgnoreCase(action)) {
            if (scanController != null) {
                // stopScan is routed to checkArStatus on the shared controller.
                scanController.checkArStatus(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -3, "Not In AR Context");
            }
            handled = true;
        }

        /*
         * 截屏接口
         */
        else if ("screenshot".equalsIgnoreCase(action)) {
            if (scanController != null) {
                scanController.takeScreenshot(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -3, "Not In AR Context");
            }
            handled = true;
        }

        /*
         * MBT接口
         */
        else if ("initModelTracker".equalsIgnoreCase(action)) {
            // getInstance is a plain static read, null before TrackerManager.create and again
            // after that instance's release, so init fails with -3 in either case.
            if (TrackerManager.getInstance() == null) {
                CallbackUtils.sendError(callbackContext, -3, "Not In AR Context");
            } else {
                // a tracker of an AR context released since is replaced
                if (modelTracker == null || modelTracker.arContext != TrackerManager.getInstance()) {
                    if (modelTracker != null) {
                        // The old tracker is released before its reference is dropped.
                        modelTracker.release();
                    }
                    modelTracker = new WvMbtDelegate(mContext, TrackerManager.getInstance());
                }
                // loadModel runs on every initModelTracker, whether the tracker was just built or
                // reused.
                modelTracker.loadModel( params, callbackContext);
            }
            handled = true;
        } else if ("startModelTracking".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                modelTracker.resumeAr(params, callbackContext);
            } else {
                // Each family has its own not-initialised code: -23 here for the model tracker,
                // -33 for the marker tracker.
                CallbackUtils.sendError(callbackContext, -23, "Mbt Not Initialised");
            }
            handled = true;
        } else if ("stopModelTracking".equalsIgnoreCase(action) ) {
            if (modelTracker != null) {
                modelTracker.pauseAr(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -23, "Mbt Not Initialised");
            }
            handled = true;
        } else if ("afterWebModelDrawn".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                modelTracker.requestRedraw(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -23, "Mbt Not Initialised");
            }
            handled = true;
        } else if ("destroyModelTracker".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                // destroyAr leaves modelTracker set, so later start, stop and state actions still
                // reach this object instead of the -23 error.
                modelTracker.destroyAr(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -23, "Mbt Not Initialised");
            }
            handled = true;
        } else if ("getModelTrackingState".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                modelTracker.queryTrackingState( params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -23, "Mbt Not Initialised");
            }
            handled = true;
        }

        /*
         * 平面图片接口
         */
        else if ("initMarkerTracker".equalsIgnoreCase(action)) {
            if (TrackerManager.getInstance() == null) {
                CallbackUtils.sendError(callbackContext, -3, "Not In AR Context");
            } else {
                // Same rule as the model tracker: rebuilt when missing or bound to another
                // TrackerManager instance, with the old one destroyed first.
                if (markerTracker == null || markerTracker.arContext != TrackerManager.getInstance()) {
                    if (markerTracker != null) {
                        markerTracker.onDestroy();
                    }
                    markerTracker = new MarkerArPlugin(mContext, TrackerManager.getInstance());
                }
                // startMarkerAr runs on every init call, on a new or reused tracker.
                markerTracker.startMarkerAr(params, callbackContext);
            }
            handled = true;
        } else if ("startMarkerTracking".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                markerTracker.resumeTracking(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -33, "MarkerAR Not Initialised");
            }
            handled = true;
        } else if ("stopMarkerTracking".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                markerTracker.pauseTracking(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -33, "MarkerAR Not Initialised");
            }
            handled = true;
        } else if ("destroyMarkerTracker".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                // stopMarkerAr leaves markerTracker set; only a later init with a changed AR
                // context replaces it.
                markerTracker.stopMarkerAr(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -33, "MarkerAR Not Initialised");
            }
            handled = true;
        } else if ("getMarkerTrackingState".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                markerTracker.getTrackResult(params, callbackContext);
            } else {
                CallbackUtils.sendError(callbackContext, -33, "MarkerAR Not Initialised");
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void onResume() {
        // super runs first, then each created helper is resumed in the order scan, model, marker;
        // pause follows the same order.
        super.onResume();
        if (scanController != null) {
            scanController.onResume();
        }

        if (modelTracker != null) {
            modelTracker.resume();
        }

        if (markerTracker != null) {
            markerTracker.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanController != null) {
            scanController.onPause();
        }

        if (modelTracker != null) {
            modelTracker.pause();
        }

        if (markerTracker != null) {
            markerTracker.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Each created helper is torn down; the fields keep their references.
        super.onDestroy();
        if (scanController != null) {
            scanController.onDestroy();
        }

        if (modelTracker != null) {
            // The model tracker is torn down with release, the same call used when
            // initModelTracker replaces it.
            modelTracker.release();
        }

        if (markerTracker != null) {
            markerTracker.onDestroy();
        }
    }

}
