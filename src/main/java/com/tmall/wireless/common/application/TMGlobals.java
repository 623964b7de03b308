package com.tmall.wireless.common.application;

import android.app.Application;

/** Gives the running Application to code that has no Context at hand. */
public class TMGlobals {
    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
