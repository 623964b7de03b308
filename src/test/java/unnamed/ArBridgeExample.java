package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.FrameLayout;

import com.tmall.android.arscan.windvane.JSBridgeARService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/**
 * The README's example (not a test): the web container's part of a page calling the "AR" bridge.
 * mvn -q test -Dtest=ArBridgeExample [-Dar.action=scanOpenCamera] [-Dar.params={}]
 */
@RunWith(RobolectricTestRunner.class)
public class ArBridgeExample {
    @Test
    public void run() throws Exception {
        // the host: a page (web view) in an activity, on a device with a camera the user allowed
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        FrameLayout page = new FrameLayout(activity);
        WVUCWebView webView = new WVUCWebView(activity);
        page.addView(webView);
        activity.setContentView(page);

        // the container: the bridge name's plug-in class, created on the page, called with the JSON
        Class<? extends WVApiPlugin> pluginClass = new JSBridgeARService().getBridgeClass("AR");
        WVApiPlugin plugin = pluginClass.getDeclaredConstructor().newInstance();
        plugin.initialize(activity, webView);
        plugin.execute(System.getProperty("ar.action", "scanOpenCamera"), System.getProperty("ar.params", "{}"),
                new WVCallBackContext(webView, "1") {
                    @Override
                    protected void answer(boolean success, String json) {
                        System.out.println((success ? "success " : "error ") + json);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        plugin.onDestroy();
    }
}
