package unnamed;

import android.content.Context;
import android.view.WindowManager;

/** Stand-in of the native 3D engine's configuration: the display rotation the engine renders in. */
public class ConfigFactory {

    public static RenderEngine.Config create(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return new RenderEngine.Config(wm.getDefaultDisplay().getRotation());
    }
}
