/*
 * Process-wide scan settings built on the first getInstance: a host whitelist and the Gen3 page
 * prefix, both read from ConfigCenter. A receiver registered at construction reloads them whenever
 * an update broadcast arrives, so the fields can change after they are read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tmall.wireless.common.application.TMGlobals;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanSettings {
    
    private static ScanSettings instance;
    public String gen3Prefix;
    public Set<String> whitelist = new HashSet<String>();
    
    private ScanSettings() {
        loadSettings();
        registerConfigReceiver();
    }
    
    public static ScanSettings getInstance() {
        if (instance == null) {
            instance = new ScanSettings();
        }
        return instance;
    }
    
    /**
     * Reloading only adds hosts and keeps those from earlier loads, while gen3Prefix is replaced
     * whenever ScanSetting exists.
     */
    public void loadSettings() {
        // Only the first key of the whitelist object is read, and each key of its nested object is
        // taken as a host.
        JSONObject obj = ConfigCenter.getInstance().getJsonObject("whitelist");
        if (obj != null) {
            Iterator<String> iterator = obj.keys();
            if (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject hosts = obj.optJSONObject(key);
                if (hosts != null) {
                    Iterator<String> hostIterator = hosts.keys();
                    while (hostIterator.hasNext()) {
                        String host = hostIterator.next();
                        whitelist.add(host);
                    }
                }
            }
        }
        
        JSONObject jsonObject = ConfigCenter.getInstance().getJsonObject("ScanSetting");
        if (jsonObject != null) {
            gen3Prefix = jsonObject.optString("Gen3Prefix");
            
            JSONArray array = jsonObject.optJSONArray("ScanWhiteList");
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    // An entry is skipped when it or its dot-prefixed form is already present; for
                    // example, x.y is not added if .x.y came from the first source.
                    if (!whitelist.contains(array.optString(i)) && !whitelist.contains("." + array.optString(i))) {
                        whitelist.add(array.optString(i));
                    }
                }
            }
        }
    }
    
    private void registerConfigReceiver() {
        IntentDispatcher.getInstance(TMGlobals.getApplication()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        String action = intent.getAction();
                        if ("com.tmall.wireless.config.center.action.update".equals(action)) {
                            loadSettings();
                            AppLog.info("TMScanSettingsConfig", "ConfigCenterUpdate");
                        }
                    }
                }, new IntentFilter("com.tmall.wireless.config.center.action.update"));
    }
}
