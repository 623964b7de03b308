/*
 * Abstract base activity that reports page lifecycle events to the TrackerManager singleton under
 * a page name, and starts the Mtop SDK on each create. Each hook reports only when a non-empty
 * page name has been set.
 */
package com.cyrarex.kakalib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import mtopsdk.mtop.intf.Mtop;

public abstract class BaseFragmentActivity extends FragmentActivity {

    private String pageName;

    protected void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call setPageName before super.onCreate. A name set later misses the
        // start event, but resume, pause and destroy still report it.
        if (!TextUtils.isEmpty(pageName)) {
            TrackerManager.getInstance().onPageStart(pageName);
        }
        initMtopSDK(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(pageName)) {
            TrackerManager.getInstance().onPageResume(pageName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!TextUtils.isEmpty(pageName)) {
            TrackerManager.getInstance().onPagePause(pageName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(pageName)) {
            TrackerManager.getInstance().onPageEnd(pageName);
        }
    }

    private void initMtopSDK(Context context) {
        Mtop.setAppKeyIndex(0, 2);
        Mtop.instance(context, null);
    }

}
