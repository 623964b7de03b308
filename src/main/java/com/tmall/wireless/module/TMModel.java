package com.tmall.wireless.module;

import android.taobao.imagebinder.ImagePoolBinder;

import java.io.Serializable;

/**
 * Logic of one screen, created by its TMActivity in createModelDelegate and given the screen's
 * lifecycle.
 */
public class TMModel implements Serializable {
    private static final long serialVersionUID = 1L;

    protected transient TMActivity activity;
    protected BindingInfo[] bindingInfos;
    private transient ImagePoolBinder defaultBinder;

    public TMModel(TMActivity activity) {
        this(activity, null);
    }

    public TMModel(TMActivity activity, BindingInfo[] bindingInfos) {
        this.activity = activity;
        this.bindingInfos = bindingInfos;
    }

    public TMActivity getTMActivity() {
        return activity;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
        if (defaultBinder != null) {
            defaultBinder.destroy();
        }
    }

    /** The image loader of the model's first BindingInfo (made on first use). */
    public ImagePoolBinder getDefaultBinder() {
        if (defaultBinder == null) {
            BindingInfo info = bindingInfos != null && bindingInfos.length > 0 ? bindingInfos[0]
                    : new BindingInfo(0, getClass().getName(), 1, 2);
            defaultBinder = new ImagePoolBinder(info.name, activity.getApplication(), info.poolType, info.threads);
        }
        return defaultBinder;
    }

    /** Names an image binder of the model: id, name, pool type and download threads. */
    public static class BindingInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public final String name;
        public final int poolType;
        public final int threads;

        public BindingInfo(int id, String name, int poolType, int threads) {
            this.name = name;
            this.poolType = poolType;
            this.threads = threads;
        }
    }
}
