/*
 * Holds a global display rotation in degrees, defaulting to 90 and adjusted at class load by
 * device-model checks.
 */
package unnamed;

public class DisplayOrientation {
    public static int displayOrientation = 90;
    static {
        updateDisplayOrientation(90);
    }
    /**
     * One model adds 90 and another 180, so the base 90 becomes 180 or 270; other devices keep the
     * argument.
     */
    public static void updateDisplayOrientation(int initDisplayOrientation) {
        if (android.os.Build.MODEL.contains("M9") && android.os.Build.BRAND.contains("Meizu")) {
            initDisplayOrientation += 90;
        } else if (android.os.Build.MODEL.contains("Nexus 5X")) {
            initDisplayOrientation += 180;
        }
        displayOrientation = initDisplayOrientation;
    }
}
