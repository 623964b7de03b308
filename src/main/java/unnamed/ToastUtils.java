package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the scan library. CaptureCodeFragment calls a(context, text), a(context, resId)
 * and b(context, resId); the other files call show(context, resId).
 */
public class ToastUtils {

    public static void a(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void a(Context context, int resId) {
        show(context, resId);
    }

    public static void b(Context context, int resId) {
        show(context, resId);
    }

    public static void show(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
