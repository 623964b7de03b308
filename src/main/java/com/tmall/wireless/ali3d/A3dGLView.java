/*
 * Hosts a native-backed 3D render engine in a GLSurfaceView and ties the engine's lifetime to the
 * view's. The renderer clears each frame and hands surface sizes and frames to the engine on the
 * GL thread, while touches and pause/resume go straight to it. Teardown has two steps: the engine
 * is destroyed by an event queued on the GL thread, then the GL thread is stopped from the main
 * thread through the superclass's private thread field, reached by reflection.
 */
package com.tmall.wireless.ali3d;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.ConfigFactory;
import unnamed.MatrixHelper;
import unnamed.RenderEngine;
import unnamed.ViewCallback;

public class A3dGLView extends GLSurfaceView {
    private RenderEngine mEngine;
    /**
     * Set by destroy(); lets surfaceDestroyed tear down GL even when the activity is not
     * finishing.
     */
    private boolean mDestroyed;
    /**
     * Guards requestGlDestroy so teardown is queued at most once, whichever of its three callers
     * runs first.
     */
    private boolean mRequestGLDestroyed;
    private static final String TAG = "A3dGLView";

    public A3dGLView(Context context) {
        super(context);
        init();
    }

    public A3dGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        // Asks for 8 bits per RGBA channel, a 24-bit depth buffer and no stencil; the depth buffer
        // is what the per-frame depth clear works on.
        setEGLConfigChooser(8, 8, 8, 8, 24, 0);
        setKeepScreenOn(true);
        // Keeping the EGL context across pause spares a reload of GL resources; the engine itself
        // is told separately through pause() and resume().
        setPreserveEGLContextOnPause(true);
        mEngine = new RenderEngine();
        mEngine.configure(ConfigFactory.create(getContext()));
        mEngine.setListener(new ViewCallback(this));
        setRenderer(new Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
                // Clears to fully transparent black; set here because the clear color persists in
                // the context between frames.
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                mEngine.onSurfaceChanged(width, height, MatrixHelper.getProjection(getContext()));
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                mEngine.onDrawFrame();
            }
        });
        setRenderMode(RENDERMODE_CONTINUOUSLY);
    }

    public void resume() {
        mEngine.onResume();
    }

    public void pause() {
        mEngine.onPause();
    }

    public RenderEngine getEngine() {
        return mEngine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mEngine.onTouchEvent(event);
        // Always consumes the event, so the engine gets whole gestures rather than just the down
        // event.
        return true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // A surface can also go away on a plain trip to the background, so the engine is torn down
        // only after destroy() or while the activity is finishing.
        if (mDestroyed || isFinishing()) {
            requestGlDestroy();
        }
        super.surfaceDestroyed(holder);
    }

    @Override
    protected void onDetachedFromWindow() {
        requestGlDestroy();
        //为了避免super.onDetachedFromWindow()中调用GlThread.requestExitAndWait()退出GL线程,这里临时清除mGLThread
        Object glThread = getGLThread();
        setGLThread(null);
        super.onDetachedFromWindow();
        setGLThread(glThread);
    }

    public void destroy() {
        mDestroyed = true;
        requestGlDestroy();
    }

    private boolean isFinishing() {
        // Requires the view's Context to be an Activity; any other Context makes this cast throw.
        return ((Activity)getContext()).isFinishing();
    }

    private void requestGlDestroy() {
        if (!mRequestGLDestroyed) {
            mRequestGLDestroyed = true;
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    mEngine.onDestroy();
                    // Stopping is posted to the main thread because requestExitAndWait waits for
                    // the GL thread to end, which an event running on that thread cannot wait for.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            exitGLThread();
                        }
                    });
                }
            });
        }
    }

    private Object getGLThread() {
        Object glThread = null;
        try {
            // Any reflection failure is swallowed and yields null, which turns exitGLThread into a
            // no-op.
            Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
            field.setAccessible(true);
            glThread = field.get(this);
        } catch (Exception e) {
        }
        return glThread;
    }

    private void setGLThread(Object glThread) {
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mGLThread");
            field.setAccessible(true);
            field.set(this, glThread);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the thread field cannot be read; invocation errors are swallowed as well.
     */
    private void exitGLThread() {
        Object glThread = getGLThread();
        if (glThread != null) {
            try {
                Method method = glThread.getClass().getDeclaredMethod("requestExitAndWait");
                method.setAccessible(true);
                method.invoke(glThread);
            } catch (Exception e) {
            }
        }
    }
}
