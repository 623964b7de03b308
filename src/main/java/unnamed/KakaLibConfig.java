package unnamed;

import android.content.Context;

/**
 * Global switches of the scan library. CaptureCodeFragment reads them by one-letter names:
 * a(Context) = the one-time global init (empty here), l = open the front camera first, field d = show the
 * open-camera dialog again on pause, method d() = zoom bar enabled.
 */
public class KakaLibConfig {

    public static boolean l = false;

    public static boolean d = false;

    public static boolean zoomEnabled = true;

    public static boolean useSimpleLoading = false;

    public static boolean useBuiltinInitAnim = true;

    public static int customInitAnimLayoutId = 0;

    /** Nothing needs setting up here. */
    public static void a(Context context) {
    }

    public static boolean d() {
        return zoomEnabled;
    }
}
