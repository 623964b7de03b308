/*
 * Shows camera preview frames in a GLSurfaceView that is attached to a host view group and draws
 * through YuvRenderer only when a render is requested. Frames arrive in two ways: through
 * previewListener, which is registered with the camera host when the surface changes and removed
 * when it is destroyed, or through direct calls to saveFrame. saveFrame copies an NV21 frame into
 * a single pending YuvFrame under frameLock. requestRender uploads that frame's planes to the
 * renderer under the same lock before asking for a draw, so an upload never reads a frame while it
 * is being written. The paused flag stops only the listener path.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class GlCameraView {
    private static boolean debug = false;
    private GLSurfaceView glView;
    private YuvRenderer renderer;

    private YuvFrame pendingFrame;
    private final Object frameLock = new Object();

    /**
     * While true, previewListener drops frames; frames passed to saveFrame and requestRender
     * directly are still handled.
     */
    public boolean paused = false;

    public CameraHost.PreviewFrameListener previewListener = new CameraHost
            .PreviewFrameListener() {
        @Override
        public void onPreviewFrame(byte[] data, int width, int height) {
            if (!paused) {
                saveFrame(data, width, height);
                requestRender();
            }
        }
    };

    public GlCameraView(boolean debug) {
        GlCameraView.debug = debug;
    }

    /**
     * Does nothing before attach. The first call creates the pending frame from w and h; later
     * calls refill that same object in place.
     */
    public void saveFrame(byte[] data, int w, int h) {
        if (glView == null) {
            return;
        }

        long s = 0;
        if (debug) {
            s = System.currentTimeMillis();
        }

        synchronized (frameLock) {
            YuvFrame frame = pendingFrame;
            if (frame == null) {
                frame = YuvFrame.create(w, h);
            }
            frame.update(data);
            pendingFrame = frame;
        }

        if (debug) {
            long e = System.currentTimeMillis() - s;
            String log = "save Texture time used: " + e;
        }
    }

    /**
     * Returns true whenever a view exists, even if no frame has been saved yet; in that case
     * nothing is uploaded, but a render can still be requested.
     */
    private boolean uploadTexture() {
        if (glView == null) {
            return false;
        }

        long s = 0;
        if (debug) {
            s = System.currentTimeMillis();
        }

        synchronized (frameLock) {
            YuvFrame frame = pendingFrame;
            if (frame != null) {
                renderer.uploadFrame(frame.yPlane, frame.uPlane, frame.vPlane, frame.width,
                        frame.height);
            }
        }

        if (debug) {
            long e = System.currentTimeMillis() - s;
            String log = "upload Texture time used: " + e;
        }
        return true;
    }

    public void requestRender() {
        if (uploadTexture() && renderer != null) {
            renderer.requestRender();
        }
    }

    public void attach(ViewGroup viewGroup) {
        // Removing any previous view first keeps at most one of this object's surfaces in a
        // container.
        detach();

        glView = new GLSurfaceView(viewGroup.getContext());
        // Client version 2 gives the renderer the OpenGL ES 2.0 context its GLES20 calls need.
        glView.setEGLContextClientVersion(2);

        viewGroup.addView(glView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER));

        renderer = new YuvRenderer(glView, true);
        glView.setRenderer(renderer);
        // With RENDERMODE_WHEN_DIRTY the renderer draws only after requestRender, so each draw
        // follows an upload attempt.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        glView.setZOrderMediaOverlay(true);
        glView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                TrackerManager wvarContext = TrackerManager.getInstance();
                if (wvarContext != null) {
                    wvarContext.getCameraHost().startPreview();
                    wvarContext.getCameraHost().addPreviewListener(previewListener);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                TrackerManager wvarContext = TrackerManager.getInstance();
                if (wvarContext != null) {
                    // Clearing the preview display and removing the listener stops frames from
                    // being pushed at a surface that no longer exists.
                    wvarContext.getCameraHost().setPreviewDisplay(null);
                    wvarContext.getCameraHost().removePreviewListener(previewListener);
                }
            }
        });
    }

    public void detach() {
        if (glView != null) {
            ViewGroup vg = (ViewGroup) glView.getParent();
            if (vg != null) {
                vg.removeView(glView);
            }
        }
    }

    public void resume() {
        if (glView != null) {
            glView.onResume();
        }
    }

    public void pause() {
        if (glView != null) {
            glView.onPause();
        }
    }

    /**
     * The four edge getters return 0 before attach.
     */
    public int getLeft() {
        return glView != null ? glView.getLeft() : 0;
    }

    public int getTop() {
        return glView != null ? glView.getTop() : 0;
    }

    public int getRight() {
        return glView != null ? glView.getRight() : 0;
    }

    public int getBottom() {
        return glView != null ? glView.getBottom() : 0;
    }

    public int getWidth() {
        return glView.getWidth();
    }

    public int getHeight() {
        return glView.getHeight();
    }

    public ViewParent getParent() {
        return glView.getParent();
    }

    /**
     * Holds one frame split into separate Y, U and V planes of 4:2:0 size, the layout the
     * renderer's upload takes.
     */
    static class YuvFrame {
        byte[] yPlane;
        byte[] uPlane;
        byte[] vPlane;
        int width;
        int height;

        private YuvFrame() {
        }

        // splits an NV21 frame into separate Y, U and V planes
        void update(byte[] data) {
            // For 640x480 data, Y takes the first 307200 bytes and each chroma plane gets 76800
            // samples. At i = 0 the loop reads V at 307200 and U at 307201, since NV21 interleaves
            // V before U.
            int yLen = yPlane.length;
            System.arraycopy(data, 0, yPlane, 0, yLen);

            for (int i = 0; i < uPlane.length; ++i) {
                vPlane[i] = data[i * 2 + yLen];
                uPlane[i] = data[i * 2 + 1 + yLen];
            }
        }

        public static YuvFrame create(int w, int h) {
            YuvFrame f = new YuvFrame();
            f.width = w;
            f.height = h;
            // Sizes for 640x480 are 307200 bytes for Y and 76800 for each of U and V.
            f.yPlane = new byte[w * h];
            f.uPlane = new byte[w * h / 4];
            f.vPlane = new byte[w * h / 4];
            return f;
        }
    }
}
