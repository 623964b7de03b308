package unnamed;

/**
 * App settings. System properties set them: scanner.appkey (the app key sent to the SDKs) and
 * scanner.location.disabled (no location for anti-fake checks).
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    public String appKey = System.getProperty("scanner.appkey", "scanner");
    public boolean disableLocation = Boolean.getBoolean("scanner.location.disabled");

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
