package android.taobao.imagebinder;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the larger app's pooled image loader (android.taobao.imagebinder), which is not
 * served. Downloads each URL (http, https, file) on a small thread pool, decodes it and, on the
 * main thread, hands it to the listener or puts it into the ImageView (with the load animation
 * when one was given). pauseDownload holds new requests back until resumeDownload.
 */
public class ImagePoolBinder extends ImageBinder {

    private final Application app;
    private final int loadAnimId;
    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> held = new ArrayList<Runnable>();
    private int delayTime;
    private boolean paused;
    private boolean destroyed;

    public ImagePoolBinder(String name, Application app, int poolType, int threads) {
        this(0, name, app, poolType, threads);
    }

    public ImagePoolBinder(int loadAnimId, String name, Application app, int poolType, int threads) {
        this.app = app;
        this.loadAnimId = loadAnimId;
        this.pool = Executors.newFixedThreadPool(Math.max(1, threads), r -> {
            Thread t = new Thread(r, "ImagePoolBinder");
            t.setDaemon(true);
            return t;
        });
    }

    /** Milliseconds to wait before each download starts. */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    @Override
    public synchronized boolean setImageDrawable(final String url, final ImageView view) {
        if (url == null || view == null || destroyed) {
            return false;
        }
        Runnable load = new Runnable() {
            @Override
            public void run() {
                load(url, view);
            }
        };
        if (paused) {
            held.add(load);
        } else {
            pool.execute(load);
        }
        return true;
    }

    private void load(final String url, final ImageView view) {
        Bitmap bitmap = null;
        try {
            if (delayTime > 0) {
                Thread.sleep(delayTime);
            }
            InputStream in = new URL(url).openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            return;
        }
        final Drawable drawable = new BitmapDrawable(app.getResources(), bitmap);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (listener == null || !listener.onImageBind(url, false, drawable, view)) {
                    view.setImageDrawable(drawable);
                }
                if (loadAnimId != 0) {
                    view.startAnimation(AnimationUtils.loadAnimation(app, loadAnimId));
                }
            }
        });
    }

    public synchronized void pauseDownload() {
        paused = true;
    }

    public synchronized void resumeDownload() {
        paused = false;
        if (!destroyed) {
            for (Runnable r : held) {
                pool.execute(r);
            }
        }
        held.clear();
    }

    public synchronized void destroy() {
        destroyed = true;
        held.clear();
        pool.shutdownNow();
    }
}
