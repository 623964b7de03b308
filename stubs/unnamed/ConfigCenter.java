package unnamed;

import android.content.Intent;

import com.tmall.wireless.common.application.TMGlobals;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the larger app's remote config center. Its configs (key → JSON) start from the JSON
 * file named by the system property scanner.config, if any; setConfig changes one and, as the
 * real one does after a download, broadcasts "com.tmall.wireless.config.center.action.update".
 */
public class ConfigCenter {
    public static final String ACTION_UPDATE = "com.tmall.wireless.config.center.action.update";
    private static ConfigCenter instance;
    private final Map<String, Object> configs = new HashMap<String, Object>();

    private ConfigCenter() {
        String file = System.getProperty("scanner.config");
        if (file != null) {
            try {
                JSONObject all = new JSONObject(new String(Files.readAllBytes(new File(file).toPath()),
                        StandardCharsets.UTF_8));
                for (java.util.Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    configs.put(key, all.get(key));
                }
            } catch (Exception e) {
                AppLog.error("ConfigCenter", "bad config file " + file, e);
            }
        }
    }

    public static synchronized ConfigCenter getInstance() {
        if (instance == null) {
            instance = new ConfigCenter();
        }
        return instance;
    }

    public synchronized JSONObject getConfig(String key) {
        Object value = configs.get(key);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    public JSONObject getJsonObject(String key) {
        return getConfig(key);
    }

    public synchronized ArrayList<String> getList(String key) {
        Object value = configs.get(key);
        if (!(value instanceof JSONArray)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < ((JSONArray) value).length(); i++) {
            list.add(((JSONArray) value).optString(i));
        }
        return list;
    }

    /** Sets one config (a JSONObject, a JSONArray, or null to remove it) and announces the update. */
    public void setConfig(String key, Object value) {
        synchronized (this) {
            if (value == null) {
                configs.remove(key);
            } else {
                configs.put(key, value);
            }
        }
        IntentDispatcher.getInstance(TMGlobals.getApplication()).sendBroadcast(new Intent(ACTION_UPDATE));
    }

    /** Asks for one config module (a preview of the config tools); there is no module server here. */
    public void downloadModule(long moduleId) {
        AppLog.info("ConfigCenter", "downloadModule " + moduleId);
    }
}
