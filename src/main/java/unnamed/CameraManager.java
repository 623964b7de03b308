/*
 * Wraps one android.hardware.Camera. Every method is synchronized on the instance, so a camera
 * thread and the UI can call it safely side by side. The usual order is openDriver, then
 * startPreview, then requestPreviewFrame for each frame wanted, then stopPreview or closeDriver.
 * When the camera is closed, each call does nothing or returns null. The previewing flag keeps
 * startPreview and stopPreview idempotent, and takePicture clears it because taking a picture
 * stops the preview.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scan library's camera over android.hardware.Camera.
 */
public class CameraManager {

    private static final String TAG = "CameraManager";

    private Camera camera;
    /**
     * Which way the opened camera faces; it keeps its last value after closeDriver.
     */
    private boolean front;
    private boolean previewing;
    /**
     * The surface currently showing the preview, which lets setPreviewDisplay skip rebinding the
     * same one.
     */
    private SurfaceHolder holder;

    public CameraManager(Context context) {
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the first camera facing the asked way, else the first camera; none at all, or a
     * camera that refuses to open, is an IOException.
     */
    public synchronized void openDriver(SurfaceHolder surfaceHolder, boolean useFront) throws IOException {
        // A second open while the camera is open does nothing, even when useFront asks for the
        // other side.
        if (camera != null) {
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count <= 0) {
            throw new IOException("no camera");
        }
        int wanted = useFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        // If no camera faces the wanted way, camera 0 is used.
        int id = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                id = i;
                break;
            }
        }
        // The info is read again because, when nothing matched, the loop leaves it holding the
        // last camera checked. For example, asking for the front camera on a device with two back
        // cameras ends the loop on camera 1 while id is 0.
        Camera.getCameraInfo(id, info);
        Camera opened;
        try {
            opened = Camera.open(id);
        } catch (RuntimeException e) {
            // The open failure is rethrown as an IOException, so callers handle a single exception
            // type.
            throw new IOException("camera " + id + " failed to open", e);
        }
        if (opened == null) {
            throw new IOException("camera " + id + " failed to open");
        }
        camera = opened;
        front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A fixed quarter turn, whatever the sensor's mounting.
        camera.setDisplayOrientation(90);
        if (surfaceHolder != null) {
            // If this throws, the IOException propagates with the camera already held, and
            // closeDriver still releases it.
            camera.setPreviewDisplay(surfaceHolder);
            holder = surfaceHolder;
        }
        LogUtils.d(TAG, "opened camera " + id + (front ? " (front)" : ""));
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot request so that no frame is delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview is stopped before release, and the held holder is forgotten so the next
            // open can bind one again.
            stopPreview();
            camera.release();
            camera = null;
            holder = null;
        }
    }

    public synchronized Point getPreviewSize() {
        if (camera == null) {
            return null;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The size is in the camera's own width and height, and is null when the camera is closed.
        return size == null ? null : new Point(size.width, size.height);
    }

    public synchronized void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                         Camera.PictureCallback jpeg) {
        if (camera != null) {
            camera.takePicture(shutter, raw, jpeg);
            // The preview stops when a picture is taken; startPreview starts it again.
            previewing = false;
        }
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized boolean isFrontCamera() {
        return front;
    }

    /** Sets the zoom index, clamped to the camera's range. */
    public synchronized void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // For example, with a maximum of 30, a request of 45 sets 30 and a request of -5 sets 0.
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        camera.setParameters(parameters);
    }

    /** Torch on or off, where the camera offers it. */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        List<String> modes = parameters.getSupportedFlashModes();
        // When the camera reports no flash mode list, the mode is set anyway; when the list lacks
        // the mode, nothing changes.
        if (modes == null || modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** Shows the preview on this holder, unless it already does. */
    public synchronized void setPreviewDisplay(SurfaceHolder surfaceHolder) throws IOException {
        // A null holder, the same holder, or a closed camera leaves everything as it is.
        if (camera != null && surfaceHolder != null && surfaceHolder != holder) {
            camera.setPreviewDisplay(surfaceHolder);
            holder = surfaceHolder;
        }
    }

    /** The next preview frame goes to the controller (once). */
    public synchronized void requestPreviewFrame(ScanController controller) {
        // Nothing happens unless the preview is running. The controller is given this manager
        // first and then registered as the camera's one-shot preview callback, so it receives
        // exactly one frame per request.
        if (camera != null && previewing) {
            controller.setCameraManager(this);
            camera.setOneShotPreviewCallback(controller);
        }
    }
}
