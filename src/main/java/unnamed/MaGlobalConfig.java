/*
 * Process-wide configuration: init swaps in a non-null config, raises logging to DEBUG when debug
 * is enabled, and copies utdid and appkey into params; reset restores the defaults.
 */
package unnamed;

import com.taobao.ma.common.log.LogLevel;

import java.util.HashMap;
import java.util.Map;

public class MaGlobalConfig {
    private static MaConfig config = new MaConfig();
    public static Map<String, String> params = new HashMap<>();

    public static void reset() {
        config = new MaConfig();
        params.clear();
        Logger.setLevel(LogLevel.ERROR);
    }

    public static void init(MaConfig newConfig) {
        // A null config is ignored, keeping the previous config and its params.
        if (newConfig != null) {
            config = newConfig;
            if (newConfig.debugEnabled) {
                Logger.setLevel(LogLevel.DEBUG);
            }
            populateParams();
        }
    }

    public static MaConfig getConfig() {
        return config;
    }

    private static void populateParams() {
        params.put("utdid", config.utdid);
        params.put("appkey", config.appKey);
    }
}
