/*
 * An Intent that also carries two statistics extras, a list type string and a list of string
 * parameters.
 */
package com.tmall.wireless.core;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** A page intent of the app; it also carries the statistics list type and parameters. */
public class TMBaseIntent extends Intent {
    public static final String EXTRA_STA_LIST_TYPE = "staListType";
    public static final String EXTRA_STA_PARAMS = "staParams";

    public TMBaseIntent(String action, Uri uri) {
        super(action, uri);
    }

    public void setStaListType(String listType) {
        putExtra(EXTRA_STA_LIST_TYPE, listType);
    }

    public void addStaParam(Object param) {
        // Each call reads the stored list, appends the parameter, and writes the list back, so
        // parameters keep their call order. For example, adding 5 and then "a" stores ["5", "a"],
        // and a null parameter is stored as "null".
        ArrayList<String> params = getStringArrayListExtra(EXTRA_STA_PARAMS);
        if (params == null) {
            params = new ArrayList<String>();
        }
        params.add(String.valueOf(param));
        putStringArrayListExtra(EXTRA_STA_PARAMS, params);
    }
}
