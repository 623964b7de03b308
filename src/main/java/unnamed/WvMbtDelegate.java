/*
 * Bridges web-page AR commands to a tracking session and streams its results back to the page.
 * loadModel builds a session through MbtLoader, registers this object as a camera preview listener
 * and stores the session. The page then drives it with resumeAr, pauseAr, requestRedraw,
 * queryTrackingState and destroyAr, each answering through its callback context. For each preview
 * frame, onPreviewFrame feeds the session, copies the frame into a pooled buffer, updates the
 * shared trackingState, fires an AR.updateModelTrackingState event on a state change, and posts
 * the copy to a handler thread that passes it to the GL camera view.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.Pools;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class WvMbtDelegate implements CameraHost.PreviewFrameListener {
    /**
     * loadModel and its ready callback refuse to proceed while this is null, answering error -3.
     */
    public TrackerManager arContext;
    public boolean debug;
    /**
     * The current session, null until a load succeeds and after destroyAr or release; the commands
     * that need it answer error -23 while it is null.
     */
    public ArSession mbt;
    /**
     * Makes the first STATE_TRACKING state broadcast even if no state change is seen before it;
     * cleared on the first broadcast of any kind.
     */
    private boolean initialTracking = true;

    /**
     * Shared by the frame path, requestRedraw and queryTrackingState; updates in onPreviewFrame
     * and redraw broadcasts hold its monitor.
     */
    private final RenderState trackingState;
    private HandlerThread handlerThread;

    private MbtLoader mbtLoader;
    private UploadHandler uploadHandler;

    private Context context;

    public WvMbtDelegate(Context context, TrackerManager wvarContext) {
        this.context = context;
        trackingState = new RenderState();

        arContext = wvarContext;
        debug = DebugConfig.debug;

        handlerThread = new HandlerThread("WVMbtDelegate");
        handlerThread.start();
        // Uploads run on this dedicated thread's looper, and the handler keeps only a weak
        // reference back to this object.
        uploadHandler = new UploadHandler(this, handlerThread.getLooper(), debug);
    }

    public void loadModel(final String param, final WVCallBackContext wvCallBackContext) {
        if (arContext == null) {
            CallbackUtils.sendError(wvCallBackContext, -3, "Not In AR Context");
            return;
        }

        // A load already in progress is cancelled before a new loader is made for the overlay
        // container.
        if (mbtLoader != null) {
            mbtLoader.cancel();
        }
        mbtLoader = new MbtLoader(context, arContext.getViewHolder().getOverlayContainer());

        JSONObject modelInfo;
        try {
            JSONObject rootJs = new JSONObject(param);
            modelInfo = rootJs.getJSONObject("modelInfo");
        } catch (JSONException e) {
            // A param that is not JSON, or that lacks a modelInfo object, answers -2 without
            // starting a load.
            CallbackUtils.sendError(wvCallBackContext, -2, "Invalid Parameter");
            return;
        }

        mbtLoader.loadMbt(modelInfo, new MbtLoader.MbtListener() {
            @Override
            public void onReady(ArSession session) {
                if (arContext == null) {
                    // If the context went away during the load, the new session is released at
                    // once instead of being kept.
                    session.release();
                    CallbackUtils.sendError(wvCallBackContext, -3, "Not In AR Context");
                } else {
                    // onPreviewFrame skips frames until mbt is set below.
                    arContext.getCameraHost().addPreviewListener(WvMbtDelegate.this);

                    // a session of an earlier load is released before it is replaced
                    if (mbt != null) {
                        mbt.release();
                    }
                    mbt = session;
                    // The intrinsics come from the camera host's preview size and are set before
                    // success is reported and the session is resumed.
                    mbt.setCameraIntrinsic(CameraIntrinsic.create(arContext.getCameraHost().getPreviewWidth(), arContext
                            .getCameraHost().getPreviewHeight()));
                    wvCallBackContext.success();
                    mbt.resume();
                }
            }

            @Override
            public void onError(int code, String msg) {
                CallbackUtils.sendError(wvCallBackContext, code, msg);
            }
        });
    }

    public void resumeAr(String param, WVCallBackContext wvCallBackContext) {
        if (mbt == null) {
            CallbackUtils.sendError(wvCallBackContext, -23, "Mbt Not Initialised");
        } else {
            mbt.start();
            wvCallBackContext.success();

            // While the session runs, the camera view's own listener is paused so frames reach the
            // view only through the upload handler; pauseAr and destroyAr unpause it.
            GlCameraView glCameraView = arContext.getViewHolder().glCameraView;
            if (glCameraView != null) {
                glCameraView.paused = true;
            }
        }
    }

    public void pauseAr(String param, WVCallBackContext wvCallBackContext) {
        if (mbt == null) {
            CallbackUtils.sendError(wvCallBackContext, -23, "Mbt Not Initialised");
        } else {
            mbt.pause();
            wvCallBackContext.success();

            GlCameraView glCameraView = arContext.getViewHolder().glCameraView;
            if (glCameraView != null) {
                glCameraView.paused = false;
            }
        }

    }

    public void requestRedraw(String param, WVCallBackContext wvCallBackContext) {
        if (mbt == null) {
            CallbackUtils.sendError(wvCallBackContext, -23, "Mbt Not Initialised");
        } else {
            wvCallBackContext.success();

            GlCameraView glCameraView = arContext.getViewHolder().glCameraView;
            if (glCameraView != null) {
                // The broadcast holds the state's monitor, so onPreviewFrame cannot rewrite the
                // state while it is being serialised.
                synchronized (trackingState) {
                    broadcastTrackingState(trackingState);
                }
                glCameraView.requestRender();
            }
        }
    }

    public void destroyAr(String param, WVCallBackContext wvCallBackContext) {
        // The listener is removed first so no further frame is fed to the session being released;
        // when there is no session, a pending load is cancelled instead.
        arContext.getCameraHost().removePreviewListener(this);

        if (mbt == null) {
            if (mbtLoader != null) {
                mbtLoader.cancel();
            }
        } else {
            mbt.release();
            mbt = null;
        }
        wvCallBackContext.success();

        GlCameraView glCameraView = arContext.getViewHolder().glCameraView;
        if (glCameraView != null) {
            glCameraView.paused = false;
        }
    }

    public void queryTrackingState(String param, WVCallBackContext wvCallBackContext) {
        if (mbt == null) {
            CallbackUtils.sendError(wvCallBackContext, -23, "Mbt Not Initialised");
        } else {
            // The reply carries the same viewport, matrices and state as the broadcast event, as
            // direct result data.
            mbt.updateTrackData(trackingState);

            WVResult r = new WVResult();
            r.setResult("HY_SUCCESS");

            float[] viewport = new float[] {
                    arContext.getViewHolder().getLeft(),
                    arContext.getViewHolder().getTop(),
                    arContext.getViewHolder().getRight(),
                    arContext.getViewHolder().getBottom()
            };
            r.addData("viewport", FloatArrays.toJson(viewport));
            r.addData("projectionMatrix", FloatArrays.toJson(trackingState.projectionMatrix));
            r.addData("viewMatrix", FloatArrays.toJson(trackingState.transformMatrix));
            r.addData("state", trackingState.state);
            wvCallBackContext.success(r);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, final int width, final int height) {
        if (mbt != null) {
            long s = 0;
            if (debug) {
                s = System.currentTimeMillis();
            }

            // The session gets the caller's buffer, while the upload path below gets a pooled
            // copy, because the handler thread reads it later.
            mbt.feedFrame(data, width, height);

            // save preview frame
            UploadHandler.TextureFrame frame = uploadHandler.fillFrame(data, width, height);

            // The state before the update is kept so a transition can be detected; IDLE to
            // SEARCHING broadcasts, while SEARCHING to SEARCHING does not.
            int lastState = trackingState.state;
            synchronized (trackingState) {
                mbt.updateTrackData(trackingState);
            }

            if ((initialTracking && trackingState.state == RenderState.STATE_TRACKING) || lastState != trackingState.state) {
                initialTracking = false;
                broadcastTrackingState(trackingState);
            }

            // upload & render texture
            uploadHandler.postUpload(frame, trackingState.state == RenderState.STATE_TRACKING);

            if (debug) {
                long e = System.currentTimeMillis() - s;
                // A frame that takes 25 ms or more is labelled as possible jank.
                if (e >= 25) {
                    String log = "performance track , video may jank! " + e;
                } else {
                    String log = "performance track , video process " + e;
                }
            }
        }
    }

    public void release() {
        if (mbtLoader != null) {
            mbtLoader.cancel();
        }
        if (mbt != null) {
            // The session is paused before release, and the handler thread quits last; messages
            // still queued are not handled after quit.
            mbt.pause();
            mbt.release();
            mbt = null;
        }

        handlerThread.quit();
    }

    public void resume() {
        if (mbt != null) {
            mbt.resume();
        }

        GlCameraView glCameraView = arContext.getViewHolder().glCameraView;
        if (glCameraView != null) {
            glCameraView.resume();
        }
    }

    /**
     * Uses stop rather than pause; for ArViewMbt and SlamMbt this keeps their running flag set, so
     * the resume method restarts tracking.
     */
    public void pause() {
        if (mbt != null) {
            mbt.stop();
        }

        GlCameraView glCameraView = arContext.getViewHolder().glCameraView;
        if (glCameraView != null) {
            glCameraView.pause();
        }
    }

    private void broadcastTrackingState(RenderState trackingData) {
        if (trackingData != null) {
            long s = 0;
            if (debug) {
                s = System.currentTimeMillis();
            }
            // The viewport holds the view holder's left, top, right and bottom edges, not a width
            // and height.
            float[] viewport = new float[] {
                    arContext.getViewHolder().getLeft(),
                    arContext.getViewHolder().getTop(),
                    arContext.getViewHolder().getRight(),
                    arContext.getViewHolder().getBottom()
            };
            JSONObject js = new JSONObject();
            // Any failure while building the JSON or firing the event is swallowed, so frame
            // handling goes on.
            try {
                js.put("viewport", FloatArrays.toJson(viewport));
                js.put("projectionMatrix", FloatArrays.toJson(trackingData.projectionMatrix));
                js.put("viewMatrix", FloatArrays.toJson(trackingData.transformMatrix));
                js.put("state", trackingData.state);
                arContext.getWebView().fireEvent("AR.updateModelTrackingState", js.toString());
            } catch (Throwable e) {
            }
            if (debug) {
                long e = System.currentTimeMillis() - s;
                String log = "wv broadcast time used: " + e;
            }
        }
    }

    static class UploadHandler extends Handler {
        private WeakReference<WvMbtDelegate> delegateRef;
        private boolean debug;
        /**
         * Holds up to five returned frames for reuse. When it is empty, fillFrame allocates a new
         * frame; a frame released while it is full is not kept for reuse.
         */
        private Pools.SynchronizedPool<TextureFrame> frameCache = new Pools.SynchronizedPool<>(5);

        UploadHandler(WvMbtDelegate wvMbtDelegate, Looper looper, boolean DEBUG) {
            super(looper);
            debug = DEBUG;
            delegateRef = new WeakReference<>(wvMbtDelegate);
        }

        TextureFrame fillFrame(byte[] data, int w, int h) {
            long s = 0;
            if (debug) {
                s = System.currentTimeMillis();
            }

            TextureFrame textureFrame = frameCache.acquire();
            if (textureFrame == null) {
                textureFrame = new TextureFrame();
            }
            textureFrame.fill(data, w, h);

            if (debug) {
                long e = System.currentTimeMillis() - s;
                String log = "fillTextureFrame " + e;
            }
            return textureFrame;
        }

        void postUpload(final TextureFrame frame, boolean tracking) {
            long s = 0;
            if (debug) {
                s = System.currentTimeMillis();
            }

            Message msg = obtainMessage(1);
            msg.obj = frame;
            // arg2 carries whether the state was TRACKING when the frame was posted.
            msg.arg2 = tracking ? 1 : 0;
            msg.sendToTarget();

            if (debug) {
                long e = System.currentTimeMillis() - s;
                String log = "postUploadTexture " + e;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            WvMbtDelegate delegate = delegateRef.get();
            // Once the delegate has been collected, queued frames are dropped without being
            // handled.
            if (delegate == null) {
                return;
            }

            switch (msg.what) {
                case 1:
                    TextureFrame frame = (TextureFrame) msg.obj;

                    GlCameraView glCameraView = delegate.arContext.getViewHolder().glCameraView;
                    if (glCameraView != null) {
                        // saveFrame copies the data into the camera view's own frame, so this
                        // buffer can go back to the pool right afterwards.
                        glCameraView.saveFrame(frame.data, frame.width, frame.height);
                        // A render is requested only when arg2 is not 1, that is, when the state
                        // was not STATE_TRACKING.
                        boolean needRender = msg.arg2 != 1;
                        if (needRender) {
                            glCameraView.requestRender();
                        }
                    }

                    frameCache.release(frame);
                    break;
            }
        }

        static class TextureFrame {
            byte[] data;
            int width;
            int height;

            private TextureFrame() {
            }

            void fill(byte[] data, int w, int h) {
                this.width = w;
                this.height = h;

                // The buffer is reallocated only when the frame's byte count changes, so frames of
                // the same size reuse it.
                if (this.data == null || this.data.length != data.length) {
                    this.data = new byte[data.length];
                }
                System.arraycopy(data, 0, this.data, 0, data.length);
            }
        }
    }

}
