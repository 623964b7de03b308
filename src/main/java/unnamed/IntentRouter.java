/*
 * Gives one shared router that builds intents for URLs through NavigationHelper.
 */
package unnamed;

import android.content.Context;

import com.tmall.wireless.core.TMBaseIntent;

/** The router by URL (route = createIntent): see NavigationHelper.createIntentForUrl. */
public class IntentRouter extends NavigationHelper {
    /**
     * Created when the class loads, so getInstance always returns the same router.
     */
    private static final IntentRouter INSTANCE = new IntentRouter();

    public static IntentRouter getInstance() {
        return INSTANCE;
    }

    public TMBaseIntent route(Context context, String url) {
        return createIntentForUrl(context, url);
    }

    public TMBaseIntent createIntent(Context context, String url) {
        return createIntentForUrl(context, url);
    }
}
