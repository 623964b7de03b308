package unnamed;

import android.content.Context;
import android.view.WindowManager;

import com.tmall.wireless.ali3d.a3d.Matrix;

public class RotationUtil {
    /** The screen's rotation from its natural orientation, in quarter turns (0..3). */
    public static int getDeviceOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }

    /** out = the pose turned by rotation quarter turns about the view axis (z). */
    public static void applyPose(Matrix out, float[] pose, int rotation) {
        float[] turn = new float[16];
        android.opengl.Matrix.setRotateM(turn, 0, rotation * 90f, 0f, 0f, 1f);
        float[] result = new float[16];
        android.opengl.Matrix.multiplyMM(result, 0, turn, 0, pose, 0);
        out.set(result);
    }
}
