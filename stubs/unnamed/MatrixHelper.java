package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.tmall.wireless.ali3d.a3d.Matrix;

/** Stand-in of the native 3D engine's matrix glue. */
public class MatrixHelper {

    /** The default perspective of the display: 45 degrees vertical, near 0.5, far 100. */
    public static float[] getProjection(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float[] m = new float[16];
        android.opengl.Matrix.perspectiveM(m, 0, 45f, dm.widthPixels / (float) Math.max(dm.heightPixels, 1), 0.5f, 100f);
        return m;
    }

    public static void fill(Matrix matrix, float[] values) {
        matrix.set(values);
    }
}
