/*
 * A DownloadManager rooted at filesDir/cacheName does the fetching, and load wraps its two
 * callbacks so each is reposted to the main looper before it reaches the Listener. prepare only
 * creates that folder and can be called without an instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Fetches a script package (a zip) and unpacks it into the cache folder cacheName of the app's
 * files; the listener hears the folder on the main thread.
 */
public class ScriptLoader {

    /**
     * Only onLoaded must be overridden; load itself calls only onLoaded and onError, and the other
     * two do nothing by default.
     */
    public abstract static class Listener {
        public abstract void onLoaded(String folder);

        public void onError(int code, String msg, Throwable e) {
        }

        public void onCancel() {
        }
    }

    private final DownloadManager downloader;
    private final Handler main = new Handler(Looper.getMainLooper());

    public ScriptLoader(Context context, String cacheName) {
        // The downloader keeps its files under filesDir/cacheName, the same folder prepare
        // creates.
        downloader = new DownloadManager(context, cacheDir(context, cacheName).getPath());
        downloader.setCacheStrategy(new CacheStrategy());
    }

    private static File cacheDir(Context context, String cacheName) {
        return new File(context.getFilesDir(), cacheName);
    }

    public void load(String url, final Listener listener) {
        downloader.download(RemoteFile.forModel(url), new DownloadManager.DownloadCallback() {
            @Override
            public void onSuccess(RemoteFile remoteFile, final LocalFile localFile) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The downloaded file's local path is what the listener receives as the
                        // folder.
                        listener.onLoaded(localFile.path);
                    }
                });
            }

            @Override
            public void onFailure(RemoteFile remoteFile, final int errCode, final String msg) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // The download callback carries no exception, so the Throwable is always
                        // null on this path.
                        listener.onError(errCode, msg, null);
                    }
                });
            }
        });
    }

    /** Makes the cache folder ready before the first load. */
    public static void prepare(Context context, String cacheName) {
        cacheDir(context, cacheName).mkdirs();
    }
}
