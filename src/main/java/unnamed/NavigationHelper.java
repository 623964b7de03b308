package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tmall.wireless.core.TMBaseIntent;

import java.util.Collections;
import java.util.Map;

/**
 * The app's router. A page is an in-app URI {@code tmall://page.tm/<page>?<params>}; the page's
 * parameters travel as its query. Pages of this program (scan, ScannerHistory, ScannerInfo) resolve
 * to its own activities through the manifest; pages of the larger app (webview, shop, itemDetail,
 * orderDetail ...) stay in-app page intents limited to the app's package. Web links open in the
 * "webview" page. UrlUtil, IntentRouter and IntentUtils are other names of this router.
 */
public class NavigationHelper {
    public static final String SCHEME = "tmall";
    public static final String HOST = "page.tm";

    public static TMBaseIntent buildIntent(Context context, String page, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(HOST).appendPath(page);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        return pageIntent(context, builder.build());
    }

    public static TMBaseIntent createIntent(Context context, String page, Map<String, String> params) {
        return buildIntent(context, page, params);
    }

    /** A web link goes to the webview page; any other URI is sent as it is, inside the app. */
    public static TMBaseIntent createIntentForUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return buildIntent(context, "webview", Collections.singletonMap("url", url));
        }
        return pageIntent(context, uri);
    }

    private static TMBaseIntent pageIntent(Context context, Uri uri) {
        TMBaseIntent intent = new TMBaseIntent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component != null) {
            intent.setComponent(component);
        }
        return intent;
    }

    public static String appendParam(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    public static String appendQuery(String url, String key, String value) {
        return appendParam(url, key, value);
    }

    /** True when the intent is a page intent of the given page. */
    public static boolean matchesPage(Intent intent, String page) {
        Uri uri = intent == null ? null : intent.getData();
        return uri != null && SCHEME.equals(uri.getScheme()) && HOST.equals(uri.getHost())
                && uri.getPath() != null && uri.getPath().equals("/" + page);
    }

    /** A page parameter: from the page URI's query, else from the extras. */
    public static String getParam(Intent intent, String key) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        String value = uri != null && uri.isHierarchical() ? uri.getQueryParameter(key) : null;
        return value != null ? value : intent.getStringExtra(key);
    }
}
