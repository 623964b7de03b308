/*
 * Opens the camera on first start, configures it, and streams preview frames through three reused
 * buffers. startPreview opens and configures the camera, binds the surface, then starts frame
 * delivery; each frame goes to the registered callback and its buffer is then requeued. close
 * stops the preview and releases the camera, after which late frames are ignored. The public
 * start, close and frame methods share one monitor, so they never interleave.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraPreview implements Camera.PreviewCallback {
    private static final String TAG = CameraPreview.class.getSimpleName();
    private Camera camera;
    private int cameraId = -1;
    private final CameraConfigurator configurator;
    private boolean configured;
    private final Context context;
    private BufferPool frameBuffers;
    private boolean previewing;
    private Camera.PreviewCallback previewCallback;

    public CameraPreview(Context context) {
        this.context = context;
        this.configurator = new CameraConfigurator(context);
    }

    public synchronized void startPreview(SurfaceHolder holder) throws IOException {
        if (this.camera == null) {
            // A null from CameraOpener becomes an IOException, and camera stays null so the next
            // call tries to open it again.
            this.camera = CameraOpener.open(this.cameraId);
            if (this.camera == null) {
                throw new IOException();
            }
        }
        configureCamera(this.camera);
        this.camera.setPreviewDisplay(holder);
        startPreviewFrames();
    }

    private void configureCamera(Camera theCamera) {
        if (!this.configured) {
            // Set before initFromCamera so configurator setup runs once per instance, even across
            // close and reopen.
            this.configured = true;
            this.configurator.initFromCamera(theCamera);
        }
        Camera.Parameters parameters = theCamera.getParameters();
        // The current settings are saved as a flat string before any change so they can be put
        // back if applying the desired ones throws.
        String savedParameters = parameters == null ? null : parameters.flatten();
        try {
            this.configurator.setDesiredParameters(theCamera, false);
            parameters = theCamera.getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            theCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            // On failure the saved settings are restored and setDesiredParameters is retried with
            // true; a second failure is swallowed and the camera keeps whatever state it reached.
            if (savedParameters != null) {
                parameters = theCamera.getParameters();
                parameters.unflatten(savedParameters);
                try {
                    theCamera.setParameters(parameters);
                    this.configurator.setDesiredParameters(theCamera, true);
                } catch (RuntimeException e2) {
                }
            }
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        theCamera.setDisplayOrientation(info.orientation);
    }

    public synchronized boolean isOpen() {
        return this.camera != null;
    }

    public synchronized void close() {
        stopPreviewFrames();
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
    }

    private synchronized void startPreviewFrames() {
        if (!(this.camera == null || this.previewing)) {
            Camera.Parameters parameters = this.camera.getParameters();
            if (this.frameBuffers == null) {
                Camera.Size previewSize = parameters.getPreviewSize();
                // One buffer holds a 12-bit-per-pixel frame: 640x480 gives 640*480*3/2 = 460800
                // bytes; the pool is built once and only reset on later starts.
                this.frameBuffers = new BufferPool(((previewSize.width * previewSize.height) * 3) / 2, 3);
            } else {
                this.frameBuffers.reset();
            }
            if (this.frameBuffers == null) {
                this.camera.setPreviewCallback(this);
            } else {
                // Buffers are queued before the callback is registered so the camera has arrays to
                // fill from the first frame.
                queueBuffers();
                this.camera.setPreviewCallbackWithBuffer(this);
            }
            this.camera.startPreview();
            this.previewing = true;
        }
    }

    private synchronized void stopPreviewFrames() {
        if (this.camera != null && this.previewing) {
            this.camera.stopPreview();
            this.previewing = false;
        }
    }

    private void queueBuffers() {
        if (this.frameBuffers != null && this.camera != null) {
            while (true) {
                byte[] frameBuffer = this.frameBuffers.acquire();
                if (frameBuffer != null) {
                    this.camera.addCallbackBuffer(frameBuffer);
                } else {
                    return;
                }
            }
        }
    }

    public synchronized void setPreviewCallback(Camera.PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    public void setZoom(int zoom) {
        Camera.Parameters p = this.camera.getParameters();
        p.setZoom(zoom);
        this.camera.setParameters(p);
    }

    public Camera getCamera(){
        return camera;
    }

    /**
     * The frame is passed on first, then its array returns to the pool and is requeued, so the
     * callback must not keep using data after returning, since the camera will overwrite it.
     */
    @Override
    public synchronized void onPreviewFrame(byte[] data, Camera mCamera) {
        if (isOpen()) {
            if (this.previewCallback != null) {
                this.previewCallback.onPreviewFrame(data, mCamera);
            }
            if (this.frameBuffers != null) {
                this.frameBuffers.release(data);
                queueBuffers();
            }
        }
    }
}
