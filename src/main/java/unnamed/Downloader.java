package unnamed;

import android.content.Context;

/** The app's shared downloads: the app's files folder "downloads", reused when already there. */
public class Downloader {

    public static DownloadManager getInstance(Context context) {
        DownloadManager manager = new DownloadManager(context, context.getFilesDir() + "/downloads");
        manager.setCacheStrategy(new CacheStrategy());
        return manager;
    }
}
