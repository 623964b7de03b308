/*
 * Feeds camera preview frames to an AR camera and updates them on the 3D engine's render thread.
 * onPreviewFrame passes each frame's bytes to mARCamera. Before each render, beforeRender fetches
 * a frame pointer and updates it using the recorded preview size. When that size changes, a task
 * queued to the GL thread sets the engine's preview size and copies the engine viewport into
 * mViewPort. The AR camera is initialised when GL starts and released when GL is destroyed.
 */
package com.tmall.android.arscan;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.Surface;

import com.tmall.wireless.ali3d.A3dGLView;
import com.tmall.wireless.ali3d.a3d.Rectangle;

import unnamed.ARCamera;
import unnamed.ARCameraFactory;
import unnamed.RenderListener;

public class TMARCameraGLView extends A3dGLView {
    public ARCamera mARCamera;
    public int   mPreviewHeight;
    public int   mPreviewWidth;
    public float mViewPort[] = new float[4];

    public TMARCameraGLView(Context context) {
        super(context);
        init();
    }

    public TMARCameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mARCamera = new ARCamera();

        getEngine().setRenderListener(new RenderListener() {
            public void onGLInited(int w, int h) {
                mARCamera.init(getEngine().getRotation(), ARCameraFactory.create(Camera.CameraInfo.CAMERA_FACING_BACK));
            }

            public void beforeRender() {
                // Skips the frame update until onPreviewFrame has recorded a nonzero size.
                if (mPreviewWidth == 0 || mPreviewHeight == 0) return;

                // Depth testing is off only around updateFrame and is re-enabled before the
                // engine's own render.
                GLES20.glDisable(GLES20.GL_DEPTH_TEST);
                long cam = mARCamera.getFramePtr();
                // The frame is updated only when the pointer is nonzero.
                if (cam != 0) {
                    mARCamera.updateFrame(cam, mPreviewWidth, mPreviewHeight);
                }
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            }

            public void afterRender() {
            }

            public void onGLDestroyed() {
                mARCamera.release();
            }
        });
    }

    /**
     * Returns the live array as left, top, right, bottom; it stays all zeros until the first
     * queued size change has run on the GL thread.
     */
    public float[] getViewport() {
        return mViewPort;
    }

    public void onPreviewFrame(final byte[] bytes, final int width, final int height) {
        if (bytes == null) return;

        // Only a size change queues reconfiguration; for example, 1280x720 frames in portrait set
        // the engine preview size to 720x1280.
        if (mPreviewWidth != width || mPreviewHeight != height) {
            mPreviewWidth = width;
            mPreviewHeight = height;

            getEngine().queueEvent(new Runnable() {
                @Override
                public void run() {
                    // engine orientations 0 and 2 are landscape
                    boolean isLandscape = getEngine().getRotation() == Surface.ROTATION_0
                            || getEngine().getRotation() == Surface.ROTATION_180;

                    if (isLandscape) {
                        getEngine().setPreviewSize(mPreviewWidth, mPreviewHeight);
                    } else {
                        getEngine().setPreviewSize(mPreviewHeight, mPreviewWidth);
                    }
                    Rectangle rect = getEngine().getContext().getViewport();
                    mViewPort[0] = rect.left();
                    mViewPort[1] = rect.top();
                    mViewPort[2] = rect.right();
                    mViewPort[3] = rect.bottom();
                }
            });
        }

        mARCamera.onFrame(bytes, width, height);
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void destroy() {
        super.destroy();

        mARCamera.destroy();
    }
}
