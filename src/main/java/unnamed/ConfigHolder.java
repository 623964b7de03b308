/*
 * Supplies the app key, a device id and empty extra parameters to the common library through one
 * shared ITMConfigurationManager.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmall.wireless.common.application.TMGlobals;
import com.tmall.wireless.common.core.ITMConfigurationManager;

import java.util.UUID;

/** Holds the app's identity settings: app key (AppConfig), a device id kept in preferences. */
public class ConfigHolder {
    private static final ITMConfigurationManager MANAGER = new ITMConfigurationManager() {
        @Override
        public String getAppKey() {
            return AppConfig.getInstance().appKey;
        }

        @Override
        public String getUtdid() {
            // The id is made once as a random UUID and kept in the private preferences
            // "scanner_device", so later calls, also after a restart, return the same text until
            // the app's data is cleared.
            SharedPreferences prefs = TMGlobals.getApplication()
                    .getSharedPreferences("scanner_device", Context.MODE_PRIVATE);
            String utdid = prefs.getString("utdid", null);
            if (utdid == null) {
                utdid = UUID.randomUUID().toString();
                prefs.edit().putString("utdid", utdid).apply();
            }
            return utdid;
        }

        @Override
        public String getExtraParams() {
            return "";
        }
    };

    public static ITMConfigurationManager getConfigManager() {
        return MANAGER;
    }
}
