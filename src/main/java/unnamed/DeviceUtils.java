package unnamed;

import android.content.res.Resources;

public class DeviceUtils {

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
