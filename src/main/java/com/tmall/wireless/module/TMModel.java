package com.tmall.wireless.module;

import java.io.Serializable;

/**
 * Logic of one screen, created by its TMActivity in createModelDelegate and given the screen's
 * lifecycle.
 */
public class TMModel implements Serializable {
    private static final long serialVersionUID = 1L;

    protected transient TMActivity activity;
    protected BindingInfo[] bindingInfos;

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
    }

    /** Names an image binder of the model: id, name and its two pool sizes. */
    public static class BindingInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public final int id;
        public final String name;
        public final int minSize;
        public final int maxSize;

        public BindingInfo(int id, String name, int minSize, int maxSize) {
            this.id = id;
            this.name = name;
            this.minSize = minSize;
            this.maxSize = maxSize;
        }
    }
}
