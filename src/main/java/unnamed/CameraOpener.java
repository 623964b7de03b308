package unnamed;

import android.hardware.Camera;

/**
 * Opens a camera by id; -1 means the first back-facing one (or camera 0 when none faces back).
 */
public class CameraOpener {

    public static Camera open(int cameraId) {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        if (cameraId < 0) {
            cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < count; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
        } else if (cameraId >= count) {
            return null;
        }
        return Camera.open(cameraId);
    }
}
