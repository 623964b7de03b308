/*
 * initFromCamera must run before setDesiredParameters, because it stores the chosen size that the
 * second call applies. The size is picked by comparing each supported preview size's long-to-short
 * side ratio with the screen's ratio. Ratios within 0.01 of each other count as equal, and the
 * larger area wins among them. Both sides are compared as long over short, so portrait screen
 * metrics still match landscape camera sizes.
 */
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * Chooses the preview size once per camera (of the supported sizes closest to the screen's shape,
 * the largest) and applies it with the NV21 format; outside safe mode also
 * a continuous focus mode where the camera has one.
 */
public class CameraConfigurator {

    private final Context context;
    /**
     * Starts out as the camera's current size and stays that way when there is no size list or no
     * screen size. It is null only if initFromCamera was never called.
     */
    private Camera.Size previewSize;

    public CameraConfigurator(Context context) {
        this.context = context;
    }

    public void initFromCamera(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // the camera frame is landscape
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        int screenShort = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Parameters parameters = camera.getParameters();
        previewSize = parameters.getPreviewSize();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // With no list, or a zero screen side (which would divide by zero), the camera's current
        // size is kept.
        if (sizes == null || screenShort <= 0) {
            return;
        }
        float screenRatio = (float) screenLong / screenShort;
        Camera.Size best = null;
        float bestDiff = 0;
        for (Camera.Size size : sizes) {
            // For example, on a 1920x1080 screen (ratio 1.778), 1280x720 and 1920x1080 both differ
            // by 0, so the larger 1920x1080 wins, while 640x480 differs by 0.444 and loses.
            float diff = Math.abs((float) Math.max(size.width, size.height) / Math.min(size.width, size.height) - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (diff <= bestDiff + 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best != null) {
            previewSize = best;
        }
    }

    public void setDesiredParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        parameters.setPreviewFormat(ImageFormat.NV21);
        // Safe mode leaves focus alone. Otherwise continuous-picture focus is preferred, auto
        // focus is the fallback, and with neither the mode is left unchanged.
        if (!safeMode) {
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
    }
}
