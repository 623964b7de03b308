package unnamed;

/**
 * Pinhole intrinsics of a camera preview size: focal lengths fx, fy and principal point cx, cy,
 * in pixels. Without calibration data the focal length follows a 60 degree horizontal view.
 */
public class CameraIntrinsic {
    public int width;
    public int height;
    public float fx;
    public float fy;
    public float cx;
    public float cy;

    public static CameraIntrinsic create() {
        return create(640, 480);
    }

    public static CameraIntrinsic create(int width, int height) {
        CameraIntrinsic c = new CameraIntrinsic();
        c.width = width;
        c.height = height;
        c.fx = c.fy = (float) (width / 2 / Math.tan(Math.toRadians(30)));
        c.cx = width / 2f;
        c.cy = height / 2f;
        return c;
    }

    /** Scales this intrinsic in place to an image scaled by factor. */
    public void scale(float factor) {
        width = Math.round(width * factor);
        height = Math.round(height * factor);
        fx *= factor;
        fy *= factor;
        cx *= factor;
        cy *= factor;
    }
}
