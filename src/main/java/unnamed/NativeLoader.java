package unnamed;

/**
 * Loads the model tracker's native library. The tracker here is a Java stand-in (SlamEngine), so
 * there is no library to load.
 */
public class NativeLoader {
    public static void load() {
    }
}
