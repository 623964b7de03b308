/*
 * Service that answers the WindVane JS bridge lookup: only the name "AR_Go" maps to ArPlugin, and
 * empty or other names get null. onBind returns null, so clients cannot bind to it.
 */
package com.tmall.android.arscan.windvane;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.taobao.windvane.jsbridge.IJsBridgeService;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.text.TextUtils;

import unnamed.ArPlugin;

public class JSBridgeARGoService extends Service implements IJsBridgeService {
    @Override
    public Class<? extends WVApiPlugin> getBridgeClass(String name) {
        if (!TextUtils.isEmpty(name) ) {
            if (name.equals("AR_Go")) {
                return ArPlugin.class;
            }
        }
        return null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
