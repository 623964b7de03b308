package unnamed;

import android.app.Activity;

/**
 * Ids of the buttons of the scan library's title bar (inside the view R.id.title): the right
 * button (album) and the left (back) button. Layouts give them the framework ids button2 and
 * button1, unless the host app names its own ids kakalib_title_right/left.
 */
public class TitleBarResources {

    public static int getRightButtonId(Activity activity) {
        return ResourceUtils.getId(activity, "kakalib_title_right", android.R.id.button2);
    }

    public static int getLeftButtonId(Activity activity) {
        return ResourceUtils.getId(activity, "kakalib_title_left", android.R.id.button1);
    }
}
