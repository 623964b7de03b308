/*
 * Bridges camera preview frames, the native NFT tracker and the 3D engine, and reports tracking
 * results to registered Trackable objects. Each preview frame goes to the native tracker while it
 * is started, otherwise to ARCamera. handleNFT then refreshes mTrackingData and a render is
 * requested. On the GL thread, beforeRender uploads the newest frame, picks a tracked marker and
 * pushes its model-view matrix to the matching Trackable. mTrackables is guarded by
 * mTrackableLock, and frame processing and beforeRender share the view's monitor. The camera
 * intrinsics must be set before onGLInited reads them, and resume/pause start and stop native
 * tracking.
 */
package com.tmall.wireless.ar.marker;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;

import com.tmall.wireless.ali3d.A3dGLView;
import com.tmall.wireless.ali3d.a3d.Matrix;
import com.tmall.wireless.ar.nft.jni.TMNftManager;
import com.tmall.wireless.ar.nft.jni.TMNftMarker;
import com.tmall.wireless.ar.nft.jni.TMNftMarkerList;
import com.tmall.wireless.ar.nft.jni.TMNftTrackingData;
import com.tmall.wireless.ar.nft.jni.TrackaleState;

import java.util.ArrayList;
import java.util.List;

import unnamed.ARCamera;
import unnamed.ARCameraFactory;
import unnamed.CameraIntrinsic;
import unnamed.MatrixHelper;
import unnamed.ProjectionMatrices;
import unnamed.RenderListener;
import unnamed.Trackable;

@SuppressWarnings("deprecation")
public class TMTrackMarkerView extends A3dGLView implements RenderListener {

    private Activity mActivity;
    private ARCamera mARCamera;//处理Preview Frame

    /**
     * Read on the GL thread (queued callbacks, findMarker in beforeRender) and changed by
     * addMarkers/removeMarkers, so every access takes mTrackableLock.
     */
    private List<Trackable> mTrackables = new ArrayList<>();

    /**
     * Only read in onGLInited, so a replacement given to setCameraIntrinsic after that has no
     * effect on preview size, native intrinsics or projection.
     */
    private CameraIntrinsic mCameraIntrinsic = CameraIntrinsic.create();

    public TMTrackMarkerView(Context context) {
        super(context);
        init(context);
    }

    public TMTrackMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setCameraIntrinsic(CameraIntrinsic c) {
        mCameraIntrinsic = c;
    }

    private void init(Context context) {
        // The cast means constructing the view with a Context that is not an Activity throws
        // ClassCastException.
        mActivity = (Activity) context;
        // Frames are drawn only on requestRender, which processFrameData issues once per preview
        // frame.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);

        mARCamera = new ARCamera();
        getEngine().setRenderListener(this);

        // Native tracker is initialised with the view, before any marker load or start call.
        TMNftManager.getInstance().init();

        mTrackingData = new TMNftTrackingData();
    }

    public void onPreviewFrame(byte[] data, int w, int h) {
        processFrameData(data, w, h);
    }

    /**
     * Synchronized on the view like beforeRender, so mTrackingData is not refilled while a render
     * is reading it.
     */
    private synchronized void processFrameData(byte[] data, int w, int h) {
        if (TMNftManager.getInstance().isNFTStart()) {
            TMNftManager.getInstance().onNewFrame(data, w, h);
        } else {
            mARCamera.onFrame(data, w, h);
        }
        // Runs for every frame whichever path received it; the native side writes the latest
        // result into mTrackingData.
        TMNftManager.getInstance().handleNFT(mTrackingData);
        requestRender();
    }

    private Object mTrackableLock = new Object();

    public void addMarkers(Trackable... markers) {
        synchronized (mTrackableLock) {
            for (Trackable marker : markers) {
                mTrackables.add(marker);
                TMNftMarker nftMarker = new TMNftMarker();
                nftMarker.setId(marker.id);
                nftMarker.setMarkerPath(marker.markerPath);
            }
            // The native marker set is rebuilt from the whole list, not only the markers just
            // added.
            applyLatestMarkers();
        }
    }

    public void removeMarkers(Trackable... markers) {
        synchronized (mTrackableLock) {
            for (Trackable marker : markers) {
                mTrackables.remove(marker);
                // A removed trackable's listener is reset so it holds no pose from before removal.
                marker.listener.reset();
            }
            applyLatestMarkers();
        }
    }

    private void destroyMarkers() {
        synchronized (mTrackableLock) {
            for (Trackable t : mTrackables) {
                t.listener.reset();
            }
            mTrackables.clear();
        }
    }

    /**
     * Linear search returning the first trackable with this id, or null, which beforeRender treats
     * as an unregistered marker.
     */
    private Trackable findMarker(String id) {
        synchronized (mTrackableLock) {
            for (Trackable t : mTrackables) {
                if (t.id.equals(id)) {
                    return t;
                }
            }
            return null;
        }
    }

    private void applyLatestMarkers() {
        TMNftMarkerList markerList = new TMNftMarkerList();
        for (Trackable marker : mTrackables) {
            TMNftMarker nftMarker = new TMNftMarker();
            nftMarker.setId(marker.id);
            nftMarker.setMarkerPath(marker.markerPath);
            markerList.add(nftMarker);
        }
        // Called even when the list is empty, e.g. after the last trackable is removed.
        TMNftManager.getInstance().loadMarkers(markerList);
    }

    @Override
    public void resume() {
        super.resume();
        // Listener callbacks are queued so they run on the GL thread, like the updates from
        // beforeRender.
        queueEvent(new Runnable() {

            @Override
            public void run() {
                synchronized (mTrackableLock) {
                    for (Trackable t : mTrackables) {
                        t.listener.onResume();
                    }
                }
            }
        });
        TMNftManager.getInstance().start();
    }

    @Override
    public void pause() {
        super.pause();
        queueEvent(new Runnable() {

            @Override
            public void run() {
                synchronized (mTrackableLock) {
                    for (Trackable t : mTrackables) {
                        t.listener.onPause();
                    }
                }
                // The last tracked trackable is given state 0 with the current matrix, so its
                // listener sees the pause as loss of tracking.
                if (mLastTracking != null) {
                    mLastTracking.update(0, mTrackingData.getModelViewMatrix());
                }
            }
        });
        TMNftManager.getInstance().stop();
    }

    @Override
    public void destroy() {
        super.destroy();
        TMNftManager.getInstance().release();
    }

    private TMNftTrackingData mTrackingData;

    @Override
    public void onGLInited(int w, int h) {
        // Rotation 0 or 180 counts as landscape and keeps width×height; otherwise the preview size
        // is swapped, e.g. 1280×720 intrinsics give 720×1280.
        final boolean isLandScape = getEngine().getRotation() == Surface.ROTATION_0 || getEngine().getRotation() == Surface.ROTATION_180;

        if (isLandScape) {
            getEngine().setPreviewSize(mCameraIntrinsic.width, mCameraIntrinsic.height);
        } else {
            getEngine().setPreviewSize(mCameraIntrinsic.height, mCameraIntrinsic.width);
        }
        TMNftManager.getInstance().setCameraIntrinsic(mCameraIntrinsic.fx, mCameraIntrinsic.fy, mCameraIntrinsic.cx, mCameraIntrinsic.cy);

        Matrix mat = new Matrix();
        // intrinsics are scaled to a 640-wide reference frame
        final float r = 640f / mCameraIntrinsic.width;
        // Example: width 1280 gives r = 0.5, so fx 1000 and cx 640 become 500 and 320 and the
        // frame 640×360; the clip planes are 0.5 and 100, and the last flag is set only in
        // portrait.
        float[] projection = ProjectionMatrices.create(mCameraIntrinsic.fx * r, mCameraIntrinsic.fy * r, mCameraIntrinsic.cx * r, mCameraIntrinsic.cy * r
                , mCameraIntrinsic.width * r, mCameraIntrinsic.height * r
                , 0.5f, 100.0f, !isLandScape);
        MatrixHelper.fill(mat, projection);
        getEngine().getCamera().setProjectionMatrix(mat);
        mARCamera.init(getEngine().getRotation(), ARCameraFactory.create(Camera.CameraInfo.CAMERA_FACING_BACK));
    }

    @Override
    public synchronized void beforeRender() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        // Prefer the frame locked by the native tracker; if it returns 0, fall back to ARCamera's
        // own frame, and skip the upload when both are 0.
        long framePtr = TMNftManager.getInstance().lockLatestFramePtr();
        if (framePtr == 0) {
            framePtr = mARCamera.getFramePtr();
        }
        if (framePtr != 0) {
            mARCamera.updateFrame(framePtr, mCameraIntrinsic.width, mCameraIntrinsic.height);
        }
        // Unlock always follows the lock call, whichever source supplied the frame.
        TMNftManager.getInstance().unlockLatestFramePtr();

        // Depth testing stays off only while the camera frame is updated.
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        TMNftMarkerList markerList = mTrackingData.getMarkerIdList();
        if (markerList == null || markerList.isEmpty()) {
            return;
        }

        Trackable tracked = null;
        long markerCount = markerList.size();
        // The first TRACKED marker with a registered Trackable wins; any other tracked markers in
        // the same result are ignored.
        for (long i = 0; i < markerCount; i++) {
            TMNftMarker m = markerList.get((int) i);
            if (m.getTrackableState() == TrackaleState.TRACKED) {
                Trackable t = findMarker(m.getId());
                if (t != null) {
                    tracked = t;
                    break;
                }
            }
        }

        float[] matrix = mTrackingData.getModelViewMatrix();
        // Nothing usable is tracked: the previous trackable gets state 0 but stays as
        // mLastTracking.
        if (tracked == null) {
            if (mLastTracking != null) {
                mLastTracking.update(0, matrix);
            }
            return;
        }

        // The same trackable keeps getting state 1; on a switch the old one gets state 0 and a
        // listener reset before the new one becomes current.
        if (tracked == mLastTracking) {
            mLastTracking.update(1, matrix);
        } else {
            if (mLastTracking != null) {
                mLastTracking.update(0, matrix);
                mLastTracking.listener.reset();
            }
            mLastTracking = tracked;
            mLastTracking.update(1, matrix);
        }
    }

    @Override
    public void afterRender() {

    }

    @Override
    public void onGLDestroyed() {
        // All listeners are reset and the list cleared, so markers must be added again after the
        // GL context is recreated.
        destroyMarkers();
        mARCamera.release();
    }

    /**
     * Trackable that last received state 1; only reassigned in beforeRender when a different
     * trackable becomes tracked.
     */
    private Trackable mLastTracking;

}
