package unnamed;

import android.content.Context;

/**
 * Global switches of the scan library: sdkGlobalInit is the one-time global init (empty here),
 * frontPrecedence opens the front camera first, showOpenCameraDialogOnPause shows the open-camera
 * dialog again on pause, isZoomEnabled tells whether the zoom bar is enabled.
 */
public class KakaLibConfig {

    public static boolean frontPrecedence = false;

    public static boolean showOpenCameraDialogOnPause = false;

    public static boolean zoomEnabled = true;

    public static boolean useSimpleLoading = false;

    public static boolean useBuiltinInitAnim = true;

    public static int customInitAnimLayoutId = 0;

    /** Nothing needs setting up here. */
    public static void sdkGlobalInit(Context context) {
    }

    public static boolean isZoomEnabled() {
        return zoomEnabled;
    }
}
