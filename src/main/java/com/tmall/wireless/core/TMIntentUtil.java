package com.tmall.wireless.core;

import android.content.Intent;

/** Reads the in-process payload a page intent carries (extra "data"). */
public class TMIntentUtil {
    public static final String EXTRA_DATA = "data";

    public static Object getData(Intent intent) {
        return intent == null ? null : intent.getSerializableExtra(EXTRA_DATA);
    }
}
