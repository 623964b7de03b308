package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;

/**
 * Opens the search page; a null keyword opens it empty.
 */
public class NavigationUtils {

    public static void openPage(Activity activity, String keyword) {
        if (activity == null) {
            return;
        }
        try {
            ProductSearchHelper.search(activity, keyword == null ? "" : keyword);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("NavigationUtils", "no search page");
        }
    }
}
