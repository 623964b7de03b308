package unnamed;

import android.hardware.Camera;

import java.util.List;

/** Small maths helpers of the AR views. */
public class ArMath {

    /** The preview size {width, height} scaled to cover the view (aspect kept). */
    public static int[] computeCameraViewSize(int previewWidth, int previewHeight, int viewWidth, int viewHeight) {
        float s = Math.max(viewWidth / (float) previewWidth, viewHeight / (float) previewHeight);
        return new int[] {Math.round(previewWidth * s), Math.round(previewHeight * s)};
    }

    public static float[] buildProjectionMatrix(CameraIntrinsic c, float near, float far, boolean swapAxes) {
        return ProjectionMatrices.create(c.fx, c.fy, c.cx, c.cy, c.width, c.height, near, far, swapAxes);
    }

    /** The camera sensor's mounting rotation in quarter turns (0..3). */
    public static int getCameraRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation / 90 % 4;
    }

    /** The supported fps range with the highest maximum (then the highest minimum); null if none. */
    public static int[] getFpsRange(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        int[] best = null;
        if (ranges != null) {
            for (int[] r : ranges) {
                if (best == null || r[1] > best[1] || (r[1] == best[1] && r[0] > best[0])) {
                    best = r;
                }
            }
        }
        return best;
    }
}
