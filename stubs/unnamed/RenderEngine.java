package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.tmall.wireless.ali3d.a3d.A3DContext;
import com.tmall.wireless.ali3d.a3d.Camera;
import com.tmall.wireless.ali3d.a3d.Node;
import com.tmall.wireless.ali3d.a3d.SWIGTYPE_p_ali3d__Scene;

/**
 * Stand-in of the native 3D render engine behind A3dGLView. It keeps a Java scene (A3DContext
 * over the ManagerJNI stand-in) and draws nothing. Since a GL surface may never come (it never
 * does under Robolectric), the render loop is driven from the main looper while resumed:
 * onGLInited once, then beforeRender/afterRender about 30 times a second, and onGLDestroyed on
 * destroy. A surface, when there is one, only sets the size.
 */
public class RenderEngine {
    private static final long FRAME_MS = 33;

    /** Engine settings from ConfigFactory. */
    public static class Config {
        final int rotation;

        Config(int rotation) {
            this.rotation = rotation;
        }
    }

    private Config config = new Config(0);
    private ViewCallback view;
    private RenderListener listener;
    private A3DContext context;
    private boolean inited, resumed, destroyed;
    private final Handler loop = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onDrawFrame();
            if (resumed && !destroyed) {
                loop.postDelayed(this, FRAME_MS);
            }
        }
    };

    public void configure(Config config) {
        this.config = config;
    }

    public void setListener(ViewCallback view) {
        this.view = view;
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }

    /** Display rotation in quarter turns (Surface.ROTATION_*). */
    public int getRotation() {
        return config.rotation;
    }

    /** Runs the runnable on the render (GL) thread. */
    public void queueEvent(Runnable r) {
        view.queueEvent(r);
    }

    /** Fits the camera preview size into the viewport. */
    public void setPreviewSize(int width, int height) {
        getContext().fixViewport(width, height);
    }

    public synchronized A3DContext getContext() {
        if (context == null) {
            context = new A3DContext(Math.max(view == null ? 1 : view.getWidth(), 1),
                    Math.max(view == null ? 1 : view.getHeight(), 1));
        }
        return context;
    }

    public Node getRootNode() {
        return getContext().getRootNode();
    }

    /** Null when the model file cannot be loaded. */
    public Node loadModel(String path) {
        return getContext().loadModel(path);
    }

    public Camera getCamera() {
        return getContext().getActiveCamera();
    }

    public SWIGTYPE_p_ali3d__Scene getScene() {
        return getContext().getScene();
    }

    public void onSurfaceChanged(int width, int height, float[] projection) {
        getContext().resize(width, height);
    }

    public synchronized void onDrawFrame() {
        if (destroyed) {
            return;
        }
        if (!inited) {
            inited = true;
            if (listener != null) {
                listener.onGLInited(getContext().getWidth(), getContext().getHeight());
            }
        }
        getContext().update();
        if (listener != null) {
            listener.beforeRender();
            listener.afterRender();
        }
    }

    public synchronized void onResume() {
        if (resumed || destroyed) {
            return;
        }
        resumed = true;
        getContext().resume();
        loop.post(tick);
    }

    public synchronized void onPause() {
        resumed = false;
        loop.removeCallbacks(tick);
        if (context != null && !destroyed) {
            context.pause();
        }
    }

    public void onTouchEvent(MotionEvent event) {
    }

    public synchronized void onDestroy() {
        if (destroyed) {
            return;
        }
        onPause();
        destroyed = true;
        if (inited && listener != null) {
            listener.onGLDestroyed();
        }
        if (context != null) {
            context.delete();
        }
    }
}
