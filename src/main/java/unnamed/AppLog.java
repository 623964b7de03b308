/*
 * Static wrappers over android.util.Log that use the caller's tag; String.valueOf turns a null
 * message into the text "null". Only log(Throwable) uses the fixed tag, and it logs at warn level.
 */
package unnamed;

import android.util.Log;

/** The app's tagged log over android.util.Log. */
public class AppLog {
    private static final String TAG = "Scanner";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }
}
