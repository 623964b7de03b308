package unnamed;

/**
 * Build flags. This build is a debug build unless the system property scanner.debug is "false":
 * debug tools (the link receiver, the disguiser page, debug toasts) follow it.
 */
public final class BuildConfig {
    public static boolean debugBuild = !"false".equals(System.getProperty("scanner.debug"));
    public static boolean testBuild = false;
    public static boolean debugEnabled = debugBuild;
    public static boolean debug = debugBuild;
    /** Debug drawing of the GL camera view. */
    public static boolean glCameraConfig = false;
}
