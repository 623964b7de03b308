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

    private ArController scanController; // 扫码扩展
    private WvMbtDelegate modelTracker; // MBT扩展
    private MarkerArPlugin markerTracker; // 平面图片AR扩展

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        boolean bret = false;

        // Without an Activity the call is reported as unhandled and nothing else runs.
        if (!(mContext instanceof Activity)) {
            return false;
        }

        // Makes the web view background transparent so the camera preview layered below it can
        // show through.
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView)mWebView).setBackgroundColor(Color.TRANSPARENT);
        } else if (mWebView instanceof WVWebView) {
                ((WVWebView)mWebView).setBackgroundColor(1);
        }

        // Start and init actions create their controller lazily. The other actions silently do
        // nothing before that, but still return true.
        if ("scanOpenCamera".equalsIgnoreCase(action)) {
            if (scanController == null) {
                scanController = new ArController((Activity) mContext, mWebView);
            }
            scanController.startAr(params, callbackContext);
            bret = true;
        } else if ("scanCloseCamera".equalsIgnoreCase(action)) {
            if (scanController != null) {
                scanController.stopAr(params, callbackContext);
            }
            bret = true;
        }

        /*
         * 扫码接口
         */
        else if ("startScan".equalsIgnoreCase(action)) {
            if (scanController == null) {
                scanController = new ArController((Activity) mContext, mWebView);
            }
            scanController.startScan(params, callbackContext);
            bret = true;
        } else if ("stopScan".equalsIgnoreCase(action)) {
            if (scanController != null) {
                scanController.checkArStatus(params, callbackContext);
            }
            bret = true;
        }

        /*
         * 截屏接口
         */
        else if ("screenshot".equalsIgnoreCase(action)) {
            // Screenshots are available only after a scan or camera action has created
            // scanController.
            if (scanController != null) {
                scanController.takeScreenshot(params, callbackContext);
            }
            bret = true;
        }

        /*
         * MBT接口
         */
        else if ("initModelTracker".equalsIgnoreCase(action)) {
            // A tracker made for another (or no) AR context is replaced; without a context
            // loadModel answers -3.
            if (modelTracker == null || modelTracker.arContext != TrackerManager.getInstance()) {
                if (modelTracker != null) {
                    modelTracker.release();
                }
                modelTracker = new WvMbtDelegate(mContext, TrackerManager.getInstance());
            }
            modelTracker.loadModel( params, callbackContext);
            bret = true;
        } else if ("startModelTracking".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                modelTracker.resumeAr(params, callbackContext);
            }
            bret = true;
        } else if ("stopModelTracking".equalsIgnoreCase(action) ) {
            if (modelTracker != null) {
                modelTracker.pauseAr(params, callbackContext);
            }
            bret = true;
        } else if ("afterWebModelDrawn".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                modelTracker.requestRedraw(params, callbackContext);
            }
            bret = true;
        } else if ("destroyModelTracker".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                modelTracker.destroyAr(params, callbackContext);
            }
            bret = true;
        } else if ("getModelTrackingState".equalsIgnoreCase(action)) {
            if (modelTracker != null) {
                modelTracker.queryTrackingState( params, callbackContext);
            }
            bret = true;
        }

        /*
         * 平面图片接口
         */
        else if ("initMarkerTracker".equalsIgnoreCase(action)) {
            if (markerTracker == null || markerTracker.arContext != TrackerManager.getInstance()) {
                if (markerTracker != null) {
                    markerTracker.onDestroy();
                }
                markerTracker = new MarkerArPlugin(mContext, TrackerManager.getInstance());
            }
            markerTracker.startMarkerAr(params, callbackContext);
            bret = true;
        } else if ("startMarkerTracking".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                markerTracker.resumeTracking(params, callbackContext);
            }
            bret = true;
        } else if ("stopMarkerTracking".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                markerTracker.pauseTracking(params, callbackContext);
            }
            bret = true;
        } else if ("destroyMarkerTracker".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                markerTracker.stopMarkerAr(params, callbackContext);
            }
            bret = true;
        } else if ("getMarkerTrackingState".equalsIgnoreCase(action)) {
            if (markerTracker != null) {
                markerTracker.getTrackResult(params, callbackContext);
            }
            bret = true;
        }

        // false for any unknown action, so the bridge can treat it as unsupported.
        return bret;
    }

    /**
     * Forwards the page lifecycle only to extensions that have already been created.
     */
    @Override
    public void onResume() {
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

    /**
     * Extensions are released but the fields are not cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scanController != null) {
            scanController.onDestroy();
        }

        if (modelTracker != null) {
            modelTracker.release();
        }

        if (markerTracker != null) {
            markerTracker.onDestroy();
        }
    }

}
