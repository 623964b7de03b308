package unnamed;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

/**
 * Searches the web for a product's keyword. Throws ActivityNotFoundException when no app can.
 */
public class ProductSearchHelper {

    public static void search(Activity activity, String keyword) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, keyword);
        activity.startActivity(intent);
    }
}
