package unnamed;

import android.app.Application;

import com.tmall.wireless.common.application.TMGlobals;

/** The app's version name from its package ("" when it has none). */
public class AppVersion {
    public static String getVersion() {
        try {
            Application app = TMGlobals.getApplication();
            String name = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (Exception e) {
            return "";
        }
    }
}
