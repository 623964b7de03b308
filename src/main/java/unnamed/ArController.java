/*
 * Drives camera AR and scan sessions for a WindVane web page, where each bridge call takes a JSON
 * string and answers through a WVCallBackContext. startAr and startScan first ask for the camera
 * permission. initAr then creates one TrackerManager, starts its camera and places a CameraHolder
 * behind the web view. startScanView adds an ARScanView to that holder's overlay container.
 * arContext and scanView are the shared state: stopAr and onDestroy release and null them, and
 * onPause and onResume stop and restart them with the host's lifecycle. takeScreenshot merges the
 * scan frame with a capture of the page into a cache file.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tmall.android.arscan.windvane.arscan.ARScanView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ArController {

    private Activity activity;

    /**
     * Cast to View both in initAr and in the screenshot thread, so the object passed in must be a
     * View for either to work.
     */
    public IWVWebView webView;
    /**
     * Null until initAr runs and again after stopAr or onDestroy. The other methods test it to
     * decide whether an AR session exists.
     */
    public TrackerManager arContext;
    /**
     * Created lazily by startScanView and reused by later scans. stopAr and onDestroy drop it so
     * the next scan builds a new one.
     */
    public ARScanView scanView;

    /**
     * Path of the last screenshot written. takeScreenshot deletes that file before writing a new
     * one, and onDestroy deletes it on a background thread.
     */
    public String screenshotPath;

    public ArController(Activity activity, IWVWebView webView) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * If permission is denied, the callback gets error -4. If it is granted, initAr runs with the
     * isModelTracking flag from param, and success is sent as soon as initAr returns.
     */
    public void startAr(final String param, final WVCallBackContext wvCallBackContext) {
        PermissionRequest.request(activity, new String[]{Manifest.permission.CAMERA})
                .setRationale("AR识别需要开启摄像头")
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        CallbackUtils.sendError(wvCallBackContext, -4, "NO_CAMERA_PERMISSION");
                    }
                }).onGranted(new Runnable() {
            @Override
            public void run() {
                initAr(parseModelTracking(param));
                wvCallBackContext.success();
            }
        }).start();
    }

    /**
     * Does nothing while a context exists, so isMbt only takes effect on the first call after a
     * stop or destroy. webView must be a View.
     */
    public void initAr(boolean isMbt) {
        if (arContext == null) {
            arContext = TrackerManager.create(activity, webView, isMbt);
            arContext.startCamera();
            CameraHolder wvarViewHolder = new CameraHolder(activity, isMbt);
            arContext.setViewHolder(wvarViewHolder);
            View view = (View) webView;
            // The preview height and width go in that order, with the web view's size, and the
            // result is [width, height] of the camera view. For example, a camera view of
            // 1200x2000 over a 1080x1920 web view gives -60 left and right and -40 top and bottom.
            int[] cameraViewSize = ArMath.computeCameraViewSize(
                    arContext.getCameraHost().getPreviewHeight(),
                    arContext.getCameraHost().getPreviewWidth(), view.getWidth(), view.getHeight()
            );
            // 负的padding让相机画面超出webview部分居中裁剪
            ((ViewGroup)wvarViewHolder.getParent()).setPadding(-(cameraViewSize[0] - view.getWidth()) / 2, -(cameraViewSize[1] - view.getHeight()) / 2, -(cameraViewSize[0] - view.getWidth()) / 2, -(cameraViewSize[1] - view.getHeight()) / 2);
            ViewParent parent = view.getParent();
            // The holder's root view goes in at index 0, so it is drawn beneath the web view. It
            // is attached only when the parent is a FrameLayout or RelativeLayout; otherwise the
            // camera view is built but never added to the hierarchy.
            if (parent != null && (parent instanceof FrameLayout || parent instanceof RelativeLayout)) {
                ((ViewGroup) parent).addView(wvarViewHolder.getRootView(), 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Releases the tracker before stopping the scan view. Nulling both makes a later startAr or
     * startScan build a fresh context through initAr. Success is sent even when nothing was
     * running.
     */
    public void stopAr(String param, WVCallBackContext wvCallBackContext) {
        if (arContext != null) {
            arContext.release();
            arContext = null;
        }
        if (scanView != null) {
            scanView.stopScan();
            scanView = null;
        }
        wvCallBackContext.success();
    }

    /**
     * Like startAr, except that an existing context is kept, so isModelTracking is read only when
     * no context exists yet. The callback is answered by startScanView, not here.
     */
    public void startScan(final String param, final WVCallBackContext wvCallBackContext) {
        PermissionRequest.request(activity, new String[]{Manifest.permission.CAMERA})
                .setRationale("AR识别需要开启摄像头")
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        CallbackUtils.sendError(wvCallBackContext, -4, "NO_CAMERA_PERMISSION");
                    }
                }).onGranted(new Runnable() {
                    @Override
                    public void run() {
                       if(arContext == null){
                           initAr(parseModelTracking(param));
                       }
                       startScanView(param, wvCallBackContext);
                    }
                }).start();
    }

    /**
     * Returns false when param is not valid JSON or has no isModelTracking value, so a bad param
     * starts a plain, non-model session instead of failing.
     */
    public boolean parseModelTracking(String param) {
        boolean modelTrackingParam = false;
        try {
            JSONObject jsonObject = new JSONObject(param);
            modelTrackingParam = jsonObject.optBoolean("isModelTracking");
        } catch (JSONException e) {
        }
        return modelTrackingParam;
    }

    /**
     * Error -3 when there is no context or it has no view holder. Otherwise any running scan is
     * stopped before success is sent, so this call also ends a scan in progress.
     */
    public void checkArStatus(String param, WVCallBackContext wvCallBackContext) {
        if (arContext == null || arContext.getViewHolder() == null) {
            CallbackUtils.sendError(wvCallBackContext, -3, "Not In AR Context");
        } else {
            if (scanView != null) {
                scanView.stopScan();
            }
            wvCallBackContext.success();
        }
    }

    /**
     * Every top-level key of param is URI-encoded into a query appended to a fixed scan URI,
     * joined by '&', in the order of JSONObject's key iterator. For example, {"a":1,"b":"x y"}
     * gives a=1&b=x%20y.
     */
    public void startScanView(String param, final WVCallBackContext wvCallBackContext) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            Iterator<String> iterator = jsonObject.keys();
            String url = "tmall://page.tm/argoscan?";
            if (iterator != null) {
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    url = url + Uri.encode(next) + "=" + Uri.encode(String.valueOf(jsonObject.get(next)));
                    if (iterator.hasNext()) {
                        url = url + "&";
                    }
                }
            }
            // Created once and added to the overlay container. A later call installs a new
            // listener on the same view, so results go to the newest callback.
            if (scanView == null) {
                scanView = new ARScanView(activity, arContext);
                arContext.getViewHolder().getOverlayContainer().addView(scanView);
            }
            scanView.setScanListener(new ARScanView.DetectListener() {
                // 识别成功，透传结果
                @Override
                public void onResult(JSONObject jsonObject) {
                    WVResult result = new WVResult();
                    result.setResult("HY_SUCCESS");
                    try {
                        Iterator<String> iterator = jsonObject.keys();
                        if (iterator != null) {
                            while (iterator.hasNext()) {
                                String next = iterator.next();
                                result.addData(next, jsonObject.get(next));
                            }
                        }
                        wvCallBackContext.success(result);
                    } catch (Exception e) {
                        // If reading a value throws, the keys copied so far are still sent as
                        // success.
                        wvCallBackContext.success(result);
                    }
                }

                // 识别超时
                @Override
                public void onTimeout() {
                    WVResult result = new WVResult();
                    result.setResult("HY_FAILED");
                    result.addData("errCode", "-1");
                    result.addData("errMessage", "TIMEOUT");
                    wvCallBackContext.error(result);
                }

                // 识别被取消
                @Override
                public void onPause() {
                    WVResult result = new WVResult();
                    result.setResult("HY_FAILED");
                    result.addData("errCode", "-3");
                    result.addData("errMessage", "CANCELED");
                    wvCallBackContext.error(result);
                }
            });
            scanView.startScan(Uri.parse(url));
        } catch (JSONException e) {
            // Only parsing param can raise JSONException here, and it maps to -2.
            CallbackUtils.sendError(wvCallBackContext, -2, "Invalid Parameter");
        } catch (Exception e) {
            // Any other exception, such as a NullPointerException from a null arContext when the
            // scan view is first created, is reported as -3.
            CallbackUtils.sendError(wvCallBackContext, -3, "Not In AR Context");
        }
    }

    /**
     * Runs on a new thread and uses the scanView captured at call time. The scan frame and a
     * capture of the web view are merged at the scan view's size, passed to compressBitmap with 50
     * * 1024, and written as a timestamped .jpg in the cache directory.
     */
    public void takeScreenshot(String param, final WVCallBackContext wvCallBackContext) {
        final ARScanView scanView = this.scanView;
        new Thread(new Runnable() {

            public void run() {
                try {
                    Bitmap frame = scanView.buildScreenShot();
                    Bitmap page = ImageUtils.captureView((View)webView);
                    Bitmap merged = ImageUtils.mergeBitmaps(frame, page, scanView.getWidth(), scanView.getHeight());
                    // frame may be null and is recycled only when present. page and merged are
                    // recycled once they have been used.
                    if (frame != null) {
                        frame.recycle();
                    }
                    page.recycle();
                    byte[] bytes = ImageUtils.compressBitmap(merged, 50 * 1024);
                    merged.recycle();
                    // The previous screenshot is removed first, so repeated calls don't pile up
                    // files in the cache.
                    if (!TextUtils.isEmpty(screenshotPath)) {
                        File f = new File(screenshotPath);
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                    String path = webView.getContext().getCacheDir().getAbsolutePath()
                            + "/TMARScanScreenshot" + System.currentTimeMillis() + ".jpg";
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    // If the file cannot be created, or if any step throws, the callback still
                    // gets HY_SUCCESS but with no path key. Callers must therefore check for path.
                    boolean created = file.createNewFile();
                    if (created) {
                        screenshotPath = path;
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(bytes);
                        }
                        WVResult result = new WVResult();
                        result.setResult("HY_SUCCESS");
                        result.addData("path", file.getAbsolutePath());
                        wvCallBackContext.success(result);
                    } else {
                        WVResult result = new WVResult();
                        result.setResult("HY_SUCCESS");
                        wvCallBackContext.success(result);
                    }
                } catch (Throwable throwable) {
                    WVResult result = new WVResult();
                    result.setResult("HY_SUCCESS");
                    wvCallBackContext.success(result);
                }
            }
        }).start();
    }

    /**
     * Pairs with onPause. The camera and the scan view are restarted only if they still exist.
     */
    public void onResume() {
        if (arContext != null) {
            arContext.startCamera();
        }
        if (scanView != null) {
            scanView.resume();
        }
    }

    public void onPause() {
        if (arContext != null) {
            arContext.stopCamera();
        }
        if (scanView != null) {
            scanView.pause();
        }
    }

    /**
     * Destroys the scan view before releasing the context, the reverse of stopAr's order. The last
     * screenshot is deleted on a background thread, and any failure there is ignored.
     */
    public void onDestroy() {
        if (scanView != null) {
            scanView.destory();
            scanView = null;
        }
        if (arContext != null) {
            arContext.release();
            arContext = null;
        }
        if (!TextUtils.isEmpty(screenshotPath)) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        File file = new File(screenshotPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    } catch (Exception ex) {
                    }

                }
            }).start();
        }
    }

}
