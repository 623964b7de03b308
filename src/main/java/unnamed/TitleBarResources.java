package unnamed;

import android.app.Activity;

/**
 * Ids of the buttons of the scan library's title bar (inside the view R.id.title): a = the right
 * button (album), b = getLeftButtonId = the left (back) button. Layouts give them the framework
 * ids button2 and button1, unless the host app names its own ids kakalib_title_right/left.
 */
public class TitleBarResources {

    public static int a(Activity activity) {
        return ResourceUtils.getId(activity, "kakalib_title_right", android.R.id.button2);
    }

    public static int b(Activity activity) {
        return getLeftButtonId(activity);
    }

    public static int getLeftButtonId(Activity activity) {
        return ResourceUtils.getId(activity, "kakalib_title_left", android.R.id.button1);
    }
}
