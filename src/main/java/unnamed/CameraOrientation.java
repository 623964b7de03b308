/*
 * Reads camera 0's CameraInfo once, when the class loads, and returns its orientation value in
 * degrees.
 */
package unnamed;

public class CameraOrientation {
    private static android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();

    static {
        android.hardware.Camera.getCameraInfo(0, cameraInfo);
    }

    public static int getOrientation(){
        return cameraInfo.orientation;
    }

}
