package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

/** Warms the connection to a page the user is about to open (a HEAD request; errors ignored). */
public class PrefetchUtil {
    public static void prefetch(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            AppLog.debug("PrefetchUtil", "prefetch failed: " + url);
        }
    }
}
