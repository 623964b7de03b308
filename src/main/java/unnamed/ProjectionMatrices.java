package unnamed;

/** OpenGL projection matrices from pinhole camera intrinsics. */
public class ProjectionMatrices {

    /**
     * Column-major projection of a width x height image with focal lengths fx, fy and principal
     * point cx, cy (y down in the image). With swapAxes the image is seen turned by 90 degrees
     * (a portrait view of a landscape sensor).
     */
    public static float[] create(float fx, float fy, float cx, float cy, float width, float height,
                                 float near, float far, boolean swapAxes) {
        float[] m = new float[16];
        if (swapAxes) {
            float t = fx; fx = fy; fy = t;
            t = cx; cx = cy; cy = t;
            t = width; width = height; height = t;
        }
        m[0] = 2 * fx / width;
        m[5] = 2 * fy / height;
        m[8] = 1 - 2 * cx / width;
        m[9] = 2 * cy / height - 1;
        m[10] = -(far + near) / (far - near);
        m[11] = -1;
        m[14] = -2 * far * near / (far - near);
        return m;
    }
}
