package com.tmall.wireless.util;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in: the larger app's analytics. Events are kept in memory (and logged) instead of being
 * sent; spm values are built as "a.b.c.d" (app, page spm-B, module, index).
 */
public class TMStaUtil {
    public static final String SPM_A = "scanner";
    /** Recorded events, "name props", oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static String createSpm(String spmB, String module, int index) {
        return SPM_A + "." + (spmB == null ? "0" : spmB) + "." + module + "." + index;
    }

    /** The url with its spm parameter added. */
    public static String appendSpm(String url, String spmA, String spmB, String module, int index) {
        return Uri.parse(url).buildUpon().appendQueryParameter("spm", createSpm(spmB, module, index)).build().toString();
    }

    public static void commitEvent(String event, Map<String, ?> props) {
        String record = event + " " + (props == null ? "{}" : props.toString());
        EVENTS.add(record);
        Log.i("TMStaUtil", record);
    }
}
