/*
 * Downloads a remote file into a local folder on a shared pool of two threads and reports start,
 * success or failure through a callback. Each URL maps to a stable local name made from its MD5,
 * so an earlier download can be reused when a cache strategy accepts it. A fetch first writes to a
 * ".part" file and only then replaces the old copy, either by renaming the part file or, for an
 * archive, by unpacking it into a folder of that name.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads files (http, https or file URLs) into a folder on a background thread; an archive is
 * unpacked into a folder of its own. Callbacks come on the download thread.
 */
public class DownloadManager {

    /** Errors: the HTTP status, or -1 for a failed connection, read or unpack. */
    public static class DownloadCallback {
        public void onStart(RemoteFile remoteFile) {
        }

        public void onSuccess(RemoteFile remoteFile, LocalFile localFile) {
        }

        public void onFailure(RemoteFile remoteFile, int errCode, String msg) {
        }
    }

    /**
     * Static, so all instances share the same two threads and at most two downloads run at once.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final File dir;
    private CacheStrategy cacheStrategy;

    public DownloadManager(Context context, String dir) {
        this.dir = new File(dir);
    }

    /** Without a strategy every download fetches again. */
    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public void download(final RemoteFile remoteFile, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onStart(remoteFile);
                // Archives get a name without extension, since the name is used as their folder.
                File target = new File(dir, cacheName(remoteFile.url, !remoteFile.archive));
                // A cached copy is used only when a strategy is set and accepts the existing file;
                // onSuccess then comes without any network access.
                if (cacheStrategy != null && target.exists() && cacheStrategy.isValid(target)) {
                    callback.onSuccess(remoteFile, new LocalFile(target.getPath()));
                    return;
                }
                try {
                    fetch(remoteFile, target);
                    callback.onSuccess(remoteFile, new LocalFile(target.getPath()));
                } catch (HttpStatusException e) {
                    callback.onFailure(remoteFile, e.status, e.getMessage());
                } catch (Exception e) {
                    callback.onFailure(remoteFile, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    private void fetch(RemoteFile remoteFile, File target) throws IOException {
        dir.mkdirs();
        File part = new File(dir, target.getName() + ".part");
        URLConnection conn = new URL(remoteFile.url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        // Only HTTP connections are checked for a status; file URLs go straight to reading.
        if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() != 200) {
            throw new HttpStatusException(((HttpURLConnection) conn).getResponseCode());
        }
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            copy(in, out);
        }
        // The old copy is deleted only after the new data is fully written, so a failed read
        // leaves the cached file in place.
        deleteAll(target);
        if (remoteFile.archive) {
            try {
                unzip(part, target);
            } catch (IOException e) {
                deleteAll(target);
                throw e;
            } finally {
                // The part file is removed whether unpacking succeeded or not; on failure the
                // half-unpacked folder is deleted too.
                part.delete();
            }
        } else if (!part.renameTo(target)) {
            throw new IOException("cannot move " + part);
        }
    }

    private static void unzip(File zip, File folder) throws IOException {
        // The separator is appended so a sibling folder whose name starts with the same text, such
        // as "abc2" beside "abc", does not pass the prefix check; any entry resolving outside the
        // folder stops the unpack.
        String root = folder.getCanonicalPath() + File.separator;
        boolean any = false;
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(folder, e.getName());
                if (!f.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + e.getName());
                }
                any = true;
                if (e.isDirectory()) {
                    f.mkdirs();
                } else {
                    f.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(f)) {
                        copy(in, out);
                    }
                }
            }
        }
        // An input with no entries, such as a file that is not a zip, yields nothing from
        // getNextEntry, so it counts as a failure.
        if (!any) {
            throw new IOException("not a zip archive");
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }

    /**
     * Removes a file or a whole folder tree depth first, since File.delete only removes empty
     * folders.
     */
    private static void deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteAll(c);
            }
        }
        f.delete();
    }

    /** A stable name per URL; a file keeps its extension. */
    private static String cacheName(String url, boolean keepExtension) {
        String path = url.replaceAll("[?#].*$", "");
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String ext = dot > slash ? path.substring(dot) : "";
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb + (keepExtension && ext.length() <= 5 ? ext : "");
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the hex hash code of the URL is used instead.
            return Integer.toHexString(url.hashCode());
        }
    }
}
