package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

/** Tells scanned texts apart (web link, app link, own or whitelisted page) and acts on them. */
public class ScanCodeUtil {
    /** Placeholder domain of the app's own pages (as BarcodeLookupTask and the barcode APIs use). */
    private static final String OWN_DOMAIN = "shop.example";

    /** An http(s) link with a host. */
    public static boolean isUrl(String text) {
        return host(text) != null;
    }

    /** A web link or an in-app page link. */
    public static boolean isLink(String text) {
        if (isUrl(text)) {
            return true;
        }
        return text != null && text.trim().startsWith(NavigationHelper.SCHEME + "://");
    }

    /** A page of the app's own domain. */
    public static boolean isTmallUrl(String text) {
        String host = host(text);
        return host != null && (host.equals(OWN_DOMAIN) || host.endsWith("." + OWN_DOMAIN));
    }

    /** A product or partner page: a host the configured whitelist trusts. */
    public static boolean isProductUrl(String text) {
        return isSupportedUrl(text);
    }

    /** The host is on ScanSettings' whitelist, itself or as a subdomain of an entry. */
    public static boolean isSupportedUrl(String text) {
        String host = host(text);
        if (host == null) {
            return false;
        }
        for (String entry : ScanSettings.getInstance().whitelist) {
            String suffix = entry.startsWith(".") ? entry : "." + entry;
            if (host.equalsIgnoreCase(entry) || host.toLowerCase().endsWith(suffix.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static String host(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Uri uri = Uri.parse(text.trim());
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return null;
        }
        String host = uri.getHost();
        return TextUtils.isEmpty(host) ? null : host.toLowerCase();
    }

    /** Shows the text with its links clickable (the scan library's highlighting). */
    public static void setContentText(Activity activity, TextView view, String text) {
        ScreenUtils.setHighlightText(activity, view, text);
    }

    public static boolean copyToClipboard(Context context, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("scan", text));
            return true;
        } catch (Exception e) {
            AppLog.log(e);
            return false;
        }
    }

    public static void openUrl(Activity activity, String url) {
        try {
            activity.startActivity(IntentRouter.getInstance().createIntent(activity, url));
        } catch (Exception e) {
            AppLog.log(e);
        }
    }
}
