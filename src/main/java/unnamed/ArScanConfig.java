/*
 * Reads AR scan page settings from the first ConfigCenter entry whose JSON name is arScanPage,
 * loaded once in the constructor. Each setting falls back to a fixed default when no entry matched
 * or its key is missing. The banner image is also limited to a time window checked against
 * ServerClock.
 */
package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ArScanConfig {

    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private JSONObject config;

    public ArScanConfig() {
        config = loadConfig();
    }

    public boolean isEnabled() {
        // Enabled unless a matching entry sets enable to false.
        return config == null ||
                config.optBoolean("enable", true);
    }

    public String getBannerImage() {
        // optString gives an empty string for a missing key, so a matching entry without
        // bannerImage returns "" rather than null.
        String url = config != null ? config.optString("bannerImage") : null;

        if (!TextUtils.isEmpty(url)) {
            long startTime = config != null ? parseTime(config.optString("bannerStartTime")) : 0;
            long endTime = config != null ? parseTime(config.optString("bannerEndTime")) : 0;
            // An absent or unparseable start time counts as 0, and an absent end time means no
            // end. Both bounds are exclusive: with start 1000 and end 0, time 5000 shows the image
            // and time 1000 does not.
            if (endTime <= 0) {
                endTime = Long.MAX_VALUE;
            }

            long time = ServerClock.getCurrentTime();
            if (!(time > startTime && time < endTime)) {
                url = null;
            } else {
                url = url.trim();
            }
        }
        return url;
    }

    public String getAnimationModel() {
        String url = config == null ? null : config.optString("animationModel");
        if (TextUtils.isEmpty(url)) {
            url = "https://cdn.example/models/ar-animation-model";
        }
        return url;
    }

    public String getBannerUrl() {
        return config != null ? config.optString("bannerUrl", null) : null;
    }

    public int getRecognizeInterval() {
        return config != null ? config.optInt("recognizeInterval", 2000) : 2000;
    }

    public int getJpgMaxBytes() {
        return config != null ? config.optInt("jpgMaxBytes", 15 * 1024) : 15 * 1024;
    }

    public int getJpgSize() {
        return config != null ? config.optInt("jpgSize", 400) : 400;
    }

    private JSONObject loadConfig() {
        // Entries that are not valid JSON are skipped, and the first one named arScanPage wins.
        ArrayList<String> list = ConfigCenter.getInstance().getList("TidaARScan");
        if (list != null && list.size() > 0) {
            for (int i = 0, len = list.size(); i < len; i++) {
                String str = list.get(i);
                JSONObject config = null;
                try {
                    config = new JSONObject(str);
                } catch (JSONException e) {

                }
                if (config != null && "arScanPage".equals(config.optString("name", ""))) {
                    return config;
                }
            }
        }
        return null;
    }

    /**
     * Parses in the device's default time zone; an empty or malformed string gives 0.
     */
    private static long parseTime(String timeStr) {
        long time = 0;
        if (!UrlValidator.isEmpty(timeStr)) {
            try {
                Date date = dateFormat.parse(timeStr);
                time = date.getTime();
            } catch (ParseException e) {

            }
        }
        return time;
    }

}
