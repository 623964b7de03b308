package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Opens the search page; a null keyword opens it empty.
 */
public class NavigationUtils {

    public static void openPage(Activity activity, String keyword) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, keyword == null ? "" : keyword);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("NavigationUtils", "no search page");
        }
    }
}
