/*
 * Turns camera preview frames into throttled cloud recognition requests and reports outcomes on
 * the main thread. onFrame lazily creates a worker with its own handler thread that holds at most
 * one queued frame. For each frame the worker checks the stillness and motion detectors, enforces
 * the configured interval between uploads, then crops and JPEG-compresses the viewport region,
 * sends it Base64 and URL-encoded by POST, and parses the reply. Results go back through a
 * dispatcher that holds the callback weakly and posts to the main looper. The running flag gates
 * both frame intake and every delivery.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.tmall.android.arscan.network.MtopTmwArScanRequest;
import com.tmall.wireless.util.TMStaUtil;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class ARScanner {
    public StillnessDetector stillnessDetector;
    public MotionDetector frameFilter;
    public ScanConfig config;
    private ScanCallback callback;
    private DecodeWorker decoder;
    /**
     * Set by start and cleared by stop, and also read on the worker thread before each
     * notification, so a frame already being processed when stop runs produces no callback.
     */
    public boolean running;
    private final String TAG;
    public ARScanner(Context context){
        TAG = "ARDecode";
        stillnessDetector = new StillnessDetector(context);
        frameFilter = new MotionDetector();
    }
    public void setConfig(ScanConfig config){
        this.config = config;
    }
    /**
     * Swaps the dispatcher on an existing worker so later messages reach the new callback; without
     * a worker, onFrame builds one from whatever callback is current.
     */
    public void setCallback(ScanCallback callback){
        this.callback = callback;
        if(decoder != null)
            decoder.setDispatcher(new CallbackDispatcher(callback));
    }
    /**
     * This and the following getters return 0, false or null until the first accepted frame
     * creates the worker.
     */
    public long getLastUploadBytes(){
        return decoder != null ? decoder.lastUploadBytes : 0;
    }
    public long getTotalUploadBytes(){
        return decoder != null ? decoder.totalUploadBytes : 0;
    }
    public long getLatency() {
        return decoder != null ? decoder.latency : 0;
    }
    public Bitmap getPreviewBitmap() {
        return decoder != null ? decoder.previewBitmap : null;
    }
    public boolean isTargetFound() {
        return decoder != null && decoder.targetFound;
    }
    public void start(){
        running = true;
        stillnessDetector.start();
    }
    public boolean isRunning() {
        return running;
    }
    /**
     * paused is never cleared, so after destroy onFrame ignores every frame; shutdown also quits
     * the worker thread, so the scanner cannot be restarted.
     */
    public void destroy(){
        paused = true;
        stillnessDetector.stop();
        if(decoder != null)
            decoder.shutdown();
    }

    /**
     * Unlike destroy, this keeps the worker and its thread alive so start can resume; only the
     * queued frame is dropped.
     */
    public void stop(){
        running = false;
        stillnessDetector.stop();
        if(decoder != null) {
            decoder.clearPending();
        }
    }
    private boolean paused;
    public void onFrame(byte[] data, int camW , int camH, int screenW, int screenH, Rect viewport){
        if(paused){
            return;
        }
        if(!running) {
            return;
        }
        // The callback is required because the dispatcher is built from it.
        if(callback == null){
            return;
        }

        if(decoder == null){
            decoder = new DecodeWorker();
            decoder.setDispatcher(new CallbackDispatcher(callback));
        }
        // The viewport is refreshed on every frame before enqueueing, so the worker crops using
        // the latest screen rectangle.
        decoder.setViewport(viewport, screenW,screenH);
        decoder.enqueueFrame(data, camW,camH);


    }

    /**
     * The weak reference lets the callback be collected while messages are in flight; messages
     * that arrive after that are silently dropped.
     */
    static class CallbackDispatcher {
        public WeakReference<ScanCallback> callbackRef;
        private Handler handler;

        CallbackDispatcher(ScanCallback callback) {
            callbackRef = new WeakReference<>(callback);
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ScanCallback cb = callbackRef.get();
                    if(cb != null) {
                        switch (msg.what) {
                            case MSG_STARTED: {
                                cb.onStarted();
                                break;
                            }
                            case MSG_FAILED: {
                                cb.onFailed();
                                // Failures also record a statistics event.
                                TMStaUtil.commitEvent("ARScan-Fail", null);
                                break;
                            }
                            case MSG_RESULT: {
                                DispatchInfo result = (DispatchInfo) msg.obj;
                                cb.onResult(result);

                                // A success event is only recorded when the result carries
                                // targetInfo; it logs the tag and bizType.
                                if (result != null && result.targetInfo != null) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    map.put("tag", result.targetInfo.optString("tag"));
                                    map.put("bizType", result.bizType);
                                    TMStaUtil.commitEvent("ARScan-Success", map);
                                }
                                break;
                            }
                        }
                    }
                }

            };
        }
        private static final int MSG_STARTED = 1;
        private static final int MSG_FAILED = 2;
        private static final int MSG_RESULT = 3;

        void notifyStarted() {
            handler.sendEmptyMessage(MSG_STARTED);
        }

        void notifyFailed() {
            handler.sendEmptyMessage(MSG_FAILED);
        }

        void notifyResult(DispatchInfo result) {
            handler.sendMessage(handler.obtainMessage(MSG_RESULT, result));
        }
    }
    /**
     * Non-static inner class, so it reads the outer running flag, config and detectors directly.
     */
    class DecodeWorker{

        private Rect viewport;
        private int screenWidth;
        private int screenHeight;
        private HandlerThread thread = new HandlerThread("ARScanDecoder");
        private CallbackDispatcher dispatcher;
        public DecodeWorker(){
            thread.start();
            handler = new Handler(thread.getLooper()){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    synchronized (lock){
                        // Decrementing before processing lets one new frame queue while this one
                        // uploads; for example, frame A queued (count 1), B rejected, A starts
                        // (count 0), C queued and runs after A finishes.
                        pendingFrames--;
                    }
                    processFrame((Frame) msg.obj);
                }
            };
        }

        public void setViewport(Rect rect, int screenWidth, int screenHeight) {
            this.viewport = rect;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }

        public void setDispatcher(CallbackDispatcher dispatcher) {
            this.dispatcher = dispatcher;
        }
        /**
         * quit discards any messages left on the thread's queue; the recycled preview bitmap must
         * not be used afterwards.
         */
        void shutdown(){
            clearPending();
            synchronized (lock) {
                pendingFrames = 0;
            }
            thread.quit();
            if(previewBitmap != null && !previewBitmap.isRecycled()) {
                previewBitmap.recycle();
            }
        }

        void clearPending() {
            synchronized (lock) {
                pendingFrames = 0;
            }
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }

        public final Object lock = new Object();
        public volatile int pendingFrames = 0;
        private Handler handler;

        /**
         * Admission happens under the lock; when a frame is already waiting, newer frames are
         * dropped rather than replacing it.
         */
        void enqueueFrame(byte[] data, int width, int height) {
            synchronized (lock) {
                if(pendingFrames >= 1) {
                    return;
                }
                pendingFrames ++;
            }
            Frame frame = new Frame();
            frame.data = data;
            frame.width = width;
            frame.height = height;
            // The message code is arbitrary because handleMessage ignores what.
            handler.sendMessage(handler.obtainMessage(1, frame));
        }

        class Frame {
            byte[] data;
            int width;
            int height;

            private Frame() {
            }
        }


        public void processFrame(Frame frame) {
            // A frame counts as target-found when the device is not still and the frame filter
            // reports motion; the timestamp starts a 300 ms hold.
            if(!stillnessDetector.isStill() && frameFilter.detectMotion(frame.data,frame.width, frame.height)){
                lastFoundTime = System.currentTimeMillis();
                targetFound = true;
                return;
            }
            // For example, a detection at t=1000 keeps targetFound true for frames at t=1299,
            // while a frame at t=1300 falls through to upload.
            if(System.currentTimeMillis() - lastFoundTime < 300) {
                // 小于300ms也认为找到目标
                targetFound = true;
                return;
            }
            targetFound = false;
            long now = System.currentTimeMillis();
            // With the default 2000 ms, an upload at t=0 blocks frames at t=1500, and a frame at
            // t=2100 uploads. The time is stamped before the request, so the interval and latency
            // count from the request's start.
            if((now - lastRequestTime) < config.minIntervalMs) {
                return;
            }
            lastRequestTime = now;
            // Started is sent before the blocking request so the UI can react while it runs.
            notifyStarted();
            JSONObject resp = null;
            try {
                resp = requestCloud(frame.data, frame.width, frame.height, screenWidth, screenHeight, viewport);
                if (resp != null) {
                    DispatchInfo result = DispatchInfo.fromJson(resp);
                    notifyResult(result);
                } else {
                    notifyFallback();
                }
            }catch (Throwable t) {
                notifyFallback();
            }

        }

        private boolean targetFound;
        private long lastFoundTime;

        private void notifyStarted() {
            if(running) {
                dispatcher.notifyStarted();
            }
        }

        /**
         * Tries a locally stored result; only when none can be loaded does the callback get
         * onFailed.
         */
        private void notifyFallback() {
            if(!running) {
                return;
            }

            DispatchInfo info = MockCloudLoader.loadMockResult();
            if (info == null) {
                dispatcher.notifyFailed();
            } else {
                notifyResult(info);
            }
        }

        private void notifyResult(DispatchInfo result) {
            if(running) {
                dispatcher.notifyResult(result);
            }
        }
        private long lastRequestTime;
        public long latency;
        public long lastUploadBytes;
        public long totalUploadBytes;
        public Bitmap previewBitmap;

        /**
         * Runs synchronously on the worker thread. It returns null when encoding fails, URL
         * encoding throws, the API call fails, or the data.optimal object is missing.
         */
        private JSONObject requestCloud(byte[] yuvData, int camWidth, int camHeight, int screenWidth, int screenHeight, Rect vp){
            JSONObject result = null;

            byte[] buffer = encodeJpeg(yuvData, camWidth, camHeight, screenWidth, screenHeight, vp);

            if (buffer == null) {
                return result;
            }

            if (config.keepPreview) {
                // Stores the decoded JPEG for getPreviewBitmap, replacing any earlier one.
                previewBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);

            }

            String base64String = Base64.encodeToString(buffer, Base64.NO_WRAP);
            try {
                base64String = URLEncoder.encode(base64String, "UTF-8");
            } catch (Exception e) {
                return result;
            }
            // Counts measure the URL-encoded string, so they exceed the JPEG size: a 15360-byte
            // JPEG gives 20480 Base64 characters before escaping grows it further.
            lastUploadBytes = base64String.getBytes().length;
            totalUploadBytes += lastUploadBytes;
            MtopTmwArScanRequest request = new MtopTmwArScanRequest();
            request.imgData = base64String;

            request.productId = config.productId;
            request.tags = config.tags;
            // The float default of 0 leaves reliability unset on the request; only values above
            // 0.1 are sent.
            if (config.reliability > 0.1) {
                request.reliability = config.reliability;
            }
            MtopResponse resp = RemoteBusiness.build(request).reqMethod(MethodEnum.POST).syncRequest();
            String s = "resp " + resp;
            if (resp.isApiSuccess() && resp.getDataJsonObject() != null) {
                latency = System.currentTimeMillis() - lastRequestTime;
                JSONObject data = resp.getDataJsonObject();
                try {
                    // getJSONObject throws when either key is missing, and the catch turns that
                    // into a null result.
                    result = data.getJSONObject("data").getJSONObject("optimal");
                    if(config.uploadPreview && result != null) {
                        // Attaches the plain Base64 JPEG, without URL encoding, under previewData.
                        result.put("previewData", Base64.encodeToString(buffer,
                                Base64.NO_WRAP));
                    }
                }catch (Exception e) {
                    result = null;
                }
            } else {
                latency = System.currentTimeMillis() - lastRequestTime;
            }
            return result;
        }

        /**
         * Maps the screen viewport into camera coordinates, then compresses that NV21 region
         * within the configured byte and side-length limits; an empty result or any exception
         * yields null.
         */
        private byte[] encodeJpeg(byte[] yuvData, int camWidth, int camHeight, int screenWidth, int screenHeight, Rect vp) {
            byte[] buffer = null;
            Rect cameraViewport = null;
            try {
                cameraViewport = ImageUtils.mapViewPort(vp, screenWidth, screenHeight, camWidth, camHeight);

                buffer = ImageUtils.compressYuvToJpeg(yuvData, ImageFormat.NV21, camWidth, camHeight, cameraViewport, config.maxJpegBytes, config.maxSideLength);
                if ((buffer == null || buffer.length == 0)) {
                    return null;
                }

                if (buffer != null && buffer.length > 0) {

                } else {
                    buffer = null;
                }
            } catch (Exception e) {
                return null;
            }
            return buffer;
        }

    }

    /**
     * Methods are no-ops so subclasses override only what they need; the dispatcher calls them on
     * the main thread.
     */
    public static class ScanCallback {
        public void onStarted() {
        }

        public void onFailed() {

        }

        public void onResult(DispatchInfo result) {
        }
    }

}
