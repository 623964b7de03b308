package unnamed;

import android.content.Context;

/**
 * Looks a resource up by name in the running app, so a host app can replace a scan-library
 * resource by defining one with the same name; falls back to the given id when there is none.
 */
public class ResourceUtils {

    private static int lookup(Context context, String name, String type, int fallbackId) {
        if (context != null && name != null) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return fallbackId;
    }

    public static int getId(Context context, String name, int fallbackId) {
        return lookup(context, name, "id", fallbackId);
    }

    public static int getLayoutId(Context context, String name, int fallbackId) {
        return lookup(context, name, "layout", fallbackId);
    }

    public static int getStringId(Context context, String name, int fallbackId) {
        return lookup(context, name, "string", fallbackId);
    }

    public static int getDrawableId(Context context, String name, int fallbackId) {
        return lookup(context, name, "drawable", fallbackId);
    }

    public static int getAnimId(Context context, String name, int fallbackId) {
        return lookup(context, name, "anim", fallbackId);
    }

    public static int getRawId(Context context, String name, int fallbackId) {
        return lookup(context, name, "raw", fallbackId);
    }

    /** Unlike the other getters this returns the colour value itself, for setTextColor. */
    public static int getColor(Context context, String name, int fallbackId) {
        return context.getResources().getColor(lookup(context, name, "color", fallbackId));
    }
}
