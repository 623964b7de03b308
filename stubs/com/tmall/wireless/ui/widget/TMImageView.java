package com.tmall.wireless.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in: the larger app's network image view. It loads its URL on a worker thread, shows the
 * picture and tells its SuccListener; until then (or on failure) it shows its placeholder.
 */
public class TMImageView extends ImageView {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

    public interface SuccListener {
        void onSuccess(ImageView view, String url, Drawable drawable, boolean fromCache);
    }

    private String url;
    private SuccListener succListener;

    public TMImageView(Context context) {
        super(context);
    }

    public TMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPlaceHoldImageResId(int resId) {
        setImageResource(resId);
    }

    public void setSuccListener(SuccListener listener) {
        this.succListener = listener;
    }

    public void setRawImageUrl(String url) {
        setImageUrl(url);
    }

    public void setImageUrl(final String url) {
        this.url = url;
        if (url == null || url.isEmpty()) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URLConnection connection = new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    // stays on the placeholder
                }
                if (bitmap == null) {
                    return;
                }
                final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(TMImageView.this.url)) {
                            return;
                        }
                        setImageDrawable(drawable);
                        if (succListener != null) {
                            succListener.onSuccess(TMImageView.this, url, drawable, false);
                        }
                    }
                });
            }
        });
    }
}
