package com.tmall.wireless.module;

import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.tmall.wireless.util.TMStaUtil;

import java.util.HashMap;

/**
 * Base screen of the app: creates its model before the subclass body of onCreate runs, hands the
 * lifecycle to it, takes the messages of its ActivityHandler and records its page spm.
 */
public class TMActivity extends FragmentActivity implements Handler.Callback {
    protected TMModel model;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createModelDelegate();
    }

    /** Subclasses create their model here. */
    public void createModelDelegate() {
    }

    /** Messages of this screen's ActivityHandler; true when handled. */
    protected boolean handleMessageDelegate(int messageId, Object messageObj) {
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return !destroyed && handleMessageDelegate(msg.what, msg.obj);
    }

    /** The page's spm-B, recorded when the page shows. */
    public String createPageSpmB() {
        return null;
    }

    public void initAndoridActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void setAndroidActionBarTitle(String title) {
        setTitle(title);
    }

    public void setActionBarTitle(String title) {
        setTitle(title);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String spmB = createPageSpmB();
        if (spmB != null) {
            HashMap<String, Object> props = new HashMap<String, Object>();
            props.put("spm", TMStaUtil.createSpm(spmB, getClass().getSimpleName(), 0));
            TMStaUtil.commitEvent("PageShow", props);
        }
        if (model != null) {
            model.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (model != null) {
            model.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (model != null) {
            model.onDestroy();
        }
        super.onDestroy();
    }
}
