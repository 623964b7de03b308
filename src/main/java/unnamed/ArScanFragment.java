/*
 * Runs AR scanning in the host. PreviewCallback passes camera frames, cropped to an enlarged scan
 * window, to ARScanner, whose callbacks report start, result and failure. A result becomes an
 * ArContent through ArContentFactory, optionally after an ArModelView animation, and is shown in
 * the AR container. While content exists or the model is active, isReadyToScan is false, so frames
 * and scanner callbacks are ignored. When content finishes, its listener clears it and restarts
 * scanning. init must run before the fragment is shown, since onCreateView returns the root built
 * there.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.core.TMBaseIntent;
import com.tmall.wireless.scanner.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * AR 扫码界面
 * 
 */
public class ArScanFragment extends Fragment {

    /**
     * Feeds frames to the scanner only while isReadyToScan holds.
     */
    class PreviewCallback extends DecodeFlow {

        private PreviewCallback() {
        }

        @Override
        public void decode(byte[] data, Camera camera) {
            if (isReadyToScan()) {
                // The window is the scan view's on-screen rect, taken with a height of 1.3 times
                // its width and grown by a quarter on each axis. For a width of 400: height 520,
                // extra 100 and 130, giving a rect from (left-50, top-65) to (left+450, top+585),
                // which is 500 by 650.
                Rect win = new Rect();
                final int roundWidth = scanHost.getScannerView().getScanView().getMeasuredWidth();
                final int roundHeight = (int)(roundWidth * 1.3);
                final int selfSpaceH = (int)(roundWidth * 0.25f);
                final int selfSpaceV = (int)(roundHeight * 0.25f);
                scanHost.getScannerView().getScanView().getGlobalVisibleRect(win);
                win.set(win.left - selfSpaceH / 2,
                    win.top - selfSpaceV / 2,
                    win.left + roundWidth + selfSpaceH / 2,
                    win.top + roundHeight + selfSpaceV / 2);
                Camera.Size previewSize = camera.getParameters().getPreviewSize();
                scanner.onFrame(data,
                    previewSize.width,
                    previewSize.height,
                    root.getWidth(),
                    root.getHeight(),
                    win);
            }
        }
    }

    public View root;
    private ViewGroup arContainer;
    private View loadingLayout, retryButton;
    public View failLayout;

    /**
     * Content currently shown; while it is non-null, scanning is suspended.
     */
    public ArContent content;
    public ARScanner scanner;
    public ScanContext scanHost;
    public ArScanConfig config;
    /**
     * A result kept for the next scanner failure, which replays it through onResult instead of
     * retrying.
     */
    public DispatchInfo pendingResult;
    /**
     * Start time of the current run of recognition attempts, used for the 15-second timeout. Zero
     * means not yet timed.
     */
    public long lastRequestTime;
    private ArModelView modelView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return root;
    }

    public void setPendingResult(DispatchInfo result) {
        pendingResult = result;
    }

    /**
     * Wires the host to this fragment, inflates the layout and creates the scanner and model view.
     * Lifecycle methods depend on these, so this must be called first.
     */
    public void init(Activity activity, ScanContext scanHost, ArScanConfig config) {
        this.scanHost = scanHost;
        this.scanHost.setArFragment(this);
        this.config = config;

        root = LayoutInflater.from(activity).inflate(R.layout.tm_scanner_ar_fragment, null);
        arContainer = (ViewGroup)root.findViewById(R.id.tm_scanner_ar_container);
        loadingLayout = root.findViewById(R.id.tm_scanner_ar_loading_layout);
        failLayout = root.findViewById(R.id.tm_scanner_ar_fail_layout);
        retryButton = root.findViewById(R.id.tm_scanner_ar_retry);
        // Retry is the way out of the timeout screen. onResume does not restart the scanner while
        // the fail layout is visible.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failLayout.setVisibility(View.GONE);
                ArScanFragment.this.scanHost.getScannerView().resumeScan();
                if (scanner != null) {
                    scanner.start();
                }
            }
        });

        startDecode(activity);

        modelView = new ArModelView(arContainer);
    }

    private void startDecode(Activity activity) {
        scanner = new ARScanner(activity);
        ScanConfig parameter = new ScanConfig();
        // maxJpegBytes takes the JPEG byte limit and maxSideLength takes the JPEG size from the config.
        // keepPreview follows debug mode so the debug panel can show a preview bitmap.
        parameter.minIntervalMs = config.getRecognizeInterval();
        parameter.maxJpegBytes = config.getJpgMaxBytes();
        parameter.maxSideLength = config.getJpgSize();
        parameter.keepPreview = isDebug();
        scanner.setConfig(parameter);

        scanner.setCallback(new ARScanner.ScanCallback() {
            @Override
            public void onStarted() {
                if (isReadyToScan()) {
                    // Only the first start in a run of retries records the time, so the timeout
                    // counts from the first attempt.
                    if (lastRequestTime == 0) {
                        lastRequestTime = System.currentTimeMillis();
                    }
                    scanHost.getScannerView().getScanView().showRay();
                    scanHost.getScannerView().showTips(R.string.tm_scanner_ar_tips);
                }
            }

            @Override
            public void onResult(final DispatchInfo dispatchInfo) {
                if (isReadyToScan()) {
                    scanHost.getScannerView().getScanView().hideRay();
                    scanHost.getScannerView().showTips(R.string.tm_scanner_ar_load_success);
                    onResultReceived(dispatchInfo);
                }
                // Reset even when the result was ignored, so the next attempt starts a new timeout
                // window.
                lastRequestTime = 0;
            }

            @Override
            public void onFailed() {
                if (isReadyToScan()) {
                    if (pendingResult != null) {
                        // Replaying through onResult also resets lastRequestTime.
                        onResult(pendingResult);
                        pendingResult = null;
                    } else {
                        long when = System.currentTimeMillis();
                        // Example: attempts started at t. A failure at t+16000 gives 16000 >
                        // 15000, so the scanner stops and the fail layout shows; a failure at
                        // t+9000 just restarts the scanner.
                        if (when - lastRequestTime > 15000) {
                            scanner.stop();
                            failLayout.setVisibility(View.VISIBLE);
                            scanHost.getScannerView().getScanView().hideRay();
                            scanHost.getScannerView().pauseScan();
                            lastRequestTime = 0;
                        } else {
                            scanner.start();
                        }
                    }
                }
            }
        });
    }

    private boolean isDebug() {
        return BuildConfig.debug || new File("sdcard/tmdebug").exists();
    }

    /**
     * False while paused, while content is shown, or while a model animation is loading or
     * playing.
     */
    public boolean isReadyToScan() {
        return isResumed() && content == null && !modelView.isActive();
    }

    public void openUrl(String url) {
        TMBaseIntent intent = IntentRouter.getInstance().createIntent(scanHost.getActivity(), url);
        getActivity().startActivity(intent);
    }

    public void onResultReceived(final DispatchInfo result) {
        // Results that arrive after the scanner stopped or while busy are dropped. A bizType with
        // no content class leaves scanning running.
        if (scanner.isRunning() && isReadyToScan()) {
            final ArContent content = ArContentFactory.createContent(result);
            if (content != null) {
                scanner.stop();
                scanHost.getScannerView().pauseScan();
                // No animation URLs means the content shows at once. A custom A3D URL plays that
                // model with no logo. Only an icon URL plays the configured default model with the
                // icon as its logo.
                if (TextUtils.isEmpty(result.animationIconUrl) && TextUtils.isEmpty(result.animationA3dUrl)) {
                    showContent(content, result);
                } else {
                    boolean useDefaultModel = TextUtils.isEmpty(result.animationA3dUrl);
                    String a3dUrl = useDefaultModel ? config.getAnimationModel() : result.animationA3dUrl;
                    String logoUrl = useDefaultModel ? result.animationIconUrl : null;
                    // Both callbacks show the content, so a failed animation never blocks the
                    // result.
                    modelView.loadModel(a3dUrl, logoUrl, new ArModelView.ModelCallback() {
                        @Override
                        public void onReady() {
                            showContent(content, result);
                        }

                        @Override
                        public void onFailed() {
                            showContent(content, result);
                        }
                    });
                }
            }
        }
    }

    /**
     * Sets the host before setResult, because content subclasses use it there. Does nothing if
     * either argument is null.
     */
    public void showContent(final ArContent content, final DispatchInfo result) {
        if (content != null && result != null) {
            this.content = content;
            this.content.setScanHost(scanHost);
            this.content.setCallback(new ArContent.ArContentListener() {
                @Override
                public void onFinished(ArContent finishedContent) {
                    // Only clears the field if it still holds this content, so finishing an older,
                    // replaced content does not drop the current one. Scanning is restarted in
                    // either case.
                    if (ArScanFragment.this.content == finishedContent) {
                        ArScanFragment.this.content = null;
                    }
                    scanHost.getScannerView().resumeScan();
                    // Reinstalls the frame callback, since the scan flow may have been paused
                    // while the content was shown.
                    scanHost.getFlowController().setPreviewCallback(new PreviewCallback());
                    scanner.start();
                    scanHost.getScannerView().getScanView().showRay();
                    scanHost.getScannerView().showTips(R.string.tm_scanner_ar_tips);
                }
            });
            this.content.setResult(result);
            // setResult can finish the content at once (missing parameters), which clears it.
            if (isResumed() && this.content != null) {
                this.content.show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        lastRequestTime = 0;
        if (scanner != null) {
            if (scanHost != null) {
                scanHost.getFlowController().setPreviewCallback(new PreviewCallback());
            }
            // A visible fail layout means the timeout screen is up; scanning waits for the retry
            // button.
            if (failLayout.getVisibility() == View.GONE) {
                scanner.start();
            }
        }
        if (scanHost != null) {
            scanHost.getScannerView().showTips(R.string.tm_scanner_ar_tips);
            scanHost.getScannerView().setTorchVisible(false);
            scanHost.getScannerView().setBanner(config.getBannerImage(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(config.getBannerUrl())) {
                        openUrl(config.getBannerUrl());
                    }
                }
            });
            scanHost.getScannerView().setBannerVisible(true);
        }
        startDebugTask();
        if (content != null) {
            content.show();
        }
        // Sets the model view's resumed flag, so a GL view created later also starts rendering.
        modelView.resume();
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Content gets onBegin when the fragment stops; JumpUrlContent finishes here once its opened
     * page covers the scanner.
     */
    public void onStop() {
        super.onStop();
        if (content != null) {
            content.onBegin();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (content != null) {
            content.hide();
        }
        stopDebugTask();
        modelView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (content != null) {
            // Finishing runs the content's listener before the scanner is destroyed below.
            content.finish();
            content = null;
        }
        scanner.destroy();
        modelView.destroy();
    }

    public ViewGroup getArContainer() {
        return arContainer;
    }

    /**
     * Stops any model animation. Returns true only if content exists and its tryFinish reports
     * true; MagicContent finishes but returns false.
     */
    public boolean releaseContent() {
        if (modelView != null) {
            modelView.stop();
        }
        return content != null && content.tryFinish();
    }

    public void showLoading() {
        // The loading image is reset on both show and hide, so the drawable is always an
        // AnimationDrawable before start or stop.
        loadingLayout.setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView)loadingLayout.findViewById(R.id.tm_scanner_ar_loading_image);
        imageView.setImageResource(R.drawable.tm_common_loading_style_cat);
        AnimationDrawable frameAnimation = (AnimationDrawable)imageView.getDrawable();
        frameAnimation.start();
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        ImageView imageView = (ImageView)loadingLayout.findViewById(R.id.tm_scanner_ar_loading_image);
        imageView.setImageResource(R.drawable.tm_common_loading_style_cat);
        AnimationDrawable frameAnimation = (AnimationDrawable)imageView.getDrawable();
        frameAnimation.stop();
    }

    private void startDebugTask() {
        if (isDebug()) {
            View debugContainer = this.getView().findViewById(R.id.debug_ar);
            // Skips scheduling when the panel is already visible, so repeated resumes do not start
            // a second stats task.
            if (debugContainer.getVisibility() != View.VISIBLE) {
                debugContainer.setVisibility(View.VISIBLE);
                TextView textView = (TextView)debugContainer.findViewById(R.id.debug_text_ar);
                ImageView imgView = (ImageView)debugContainer.findViewById(R.id.debug_img_ar);
                DebugStatsTask taskARDebug = new DebugStatsTask(textView, imgView, scanner);
                textView.postDelayed(taskARDebug, 1000);
                // The task is stored as the text view's tag so stopDebugTask can find it, cancel
                // it and remove its pending posts.
                textView.setTag(taskARDebug);
            }
        }
    }

    private void stopDebugTask() {
        if (isDebug()) {
            this.getView().findViewById(R.id.debug_ar).setVisibility(View.GONE);
            TextView textView = (TextView)this.getView().findViewById(R.id.debug_text_ar);
            DebugStatsTask taskARDebug = (DebugStatsTask)textView.getTag();
            if (taskARDebug != null) {
                taskARDebug.cancel();
                textView.removeCallbacks(taskARDebug);
            }
        }
    }

    /**
     * Refreshes the debug panel with the scanner's upload totals, latency, target state and
     * preview bitmap. Its weak references keep the posted task from holding the views or scanner
     * alive.
     */
    static class DebugStatsTask implements Runnable {
        private WeakReference<TextView> textRef;
        private WeakReference<ImageView> imageRef;
        private WeakReference<ARScanner> scannerRef;
        private boolean cancelled = false;

        DebugStatsTask(TextView textView, ImageView imageView, ARScanner scanner) {
            this.textRef = new WeakReference<>(textView);
            this.imageRef = new WeakReference<>(imageView);
            this.scannerRef = new WeakReference<>(scanner);
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (!cancelled) {
                ARScanner scanner = scannerRef.get();
                TextView textView = textRef.get();
                ImageView imageView = imageRef.get();
                // The task stops rescheduling once it is cancelled or any referent has been
                // collected.
                if (textView != null && imageView != null && scanner != null) {
                    long lastUploadBytes = scanner.getLastUploadBytes();
                    long totalUploadBytes = scanner.getTotalUploadBytes();
                    long latency = scanner.getLatency();
                    StringBuilder sb = new StringBuilder();
                    sb.append("累计流量k： ").append(totalUploadBytes / 1024).append("\n");
                    sb.append("上次请求流量k： ").append(lastUploadBytes / 1024).append("\n");
                    sb.append("上次请求耗时ms： ").append(latency).append("\n");
                    sb.append("手机是否静止： ").append(!scanner.isTargetFound());
                    textView.setText(sb.toString());
                    // After the first run, which is posted at 1000 ms, the panel refreshes every
                    // 200 ms.
                    textView.postDelayed(this, 200);
                    Bitmap bitmap = scanner.getPreviewBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }

    /**
     * Lets callers warm up content caches before the fragment is created.
     */
    public static void prepare(Context context) {
        ArContentFactory.prepare(context);
    }

}
