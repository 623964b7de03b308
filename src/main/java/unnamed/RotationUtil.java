package unnamed;

import android.content.Context;
import android.view.WindowManager;

public class RotationUtil {
    /** The screen's rotation from its natural orientation, in quarter turns (0..3). */
    public static int getDeviceOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation();
    }
}
