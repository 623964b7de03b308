package unnamed;

/** Debug switch of the app's tools (follows BuildConfig). */
public class DebugConfig {
    public static boolean debug = BuildConfig.debug;
}
