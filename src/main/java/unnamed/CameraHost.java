package unnamed;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The AR camera of the web bridge: the back camera at the supported preview size nearest to the
 * one asked for, delivering each NV21 preview frame to every listener.
 */
public class CameraHost {

    public interface PreviewFrameListener {
        void onPreviewFrame(byte[] data, int width, int height);
    }

    private final CameraSize requestedSize;
    private final List<PreviewFrameListener> listeners = new CopyOnWriteArrayList<>();
    private Camera camera;
    private int previewWidth;
    private int previewHeight;
    private SurfaceHolder display;
    private SurfaceTexture texture;
    private boolean previewing;

    public CameraHost(CameraSize size) {
        requestedSize = size;
        previewWidth = size.width;
        previewHeight = size.height;
    }

    /**
     * Opens the camera and starts the preview; does nothing while it is open. Throws when the
     * camera cannot be opened.
     */
    public void start(Activity activity) {
        if (camera != null) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            throw new IllegalStateException("no back camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || distance(size) < distance(best)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        camera.setParameters(parameters);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        camera.setDisplayOrientation(DisplayOrientation.displayOrientation);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                for (PreviewFrameListener listener : listeners) {
                    listener.onPreviewFrame(data, previewWidth, previewHeight);
                }
            }
        });
        startPreview();
    }

    private int distance(Camera.Size size) {
        return Math.abs(size.width - requestedSize.width) + Math.abs(size.height - requestedSize.height);
    }

    /** Starts the preview when the camera is open and not previewing yet. */
    public void startPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            if (display != null) {
                camera.setPreviewDisplay(display);
            } else {
                // frames are delivered to the listeners; the preview itself needs only a target
                if (texture == null) {
                    texture = new SurfaceTexture(0);
                }
                camera.setPreviewTexture(texture);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        camera.startPreview();
        previewing = true;
    }

    /** Shows the preview on holder; null takes it off the display it had. */
    public void setPreviewDisplay(SurfaceHolder holder) {
        display = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stops the preview and frees the camera; start opens it again. */
    public void stop() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public void release() {
        stop();
        listeners.clear();
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void addPreviewListener(PreviewFrameListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePreviewListener(PreviewFrameListener listener) {
        listeners.remove(listener);
    }
}
