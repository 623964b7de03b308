/*
 * Static logging helpers that forward to android.util.Log under a tag, a fixed library tag when
 * none is given, and drop every message while the shared enabled flag is off.
 */
package unnamed;

import android.util.Log;

/**
 * Log wrapper of the scan library, switched on and off with setEnabled.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "KakaLib";
    /**
     * One switch for the whole process, on at start, so turning it off silences every tag at once.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
