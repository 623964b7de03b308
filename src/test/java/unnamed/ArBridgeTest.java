package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.widget.FrameLayout;

import com.tmall.wireless.ar.nft.jni.TMNftManager;

import gateway.Gateway;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/**
 * The AR bridge as a web page reaches it: the web container stand-in looks the bridge name up among
 * the manifest's bridge services and hands each call to ArPlugin; the answers are what the page gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImageJpeg.class)
public class ArBridgeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private FrameLayout page;
    private WVUCWebView webView;

    /** What the page gets for one call. */
    static class Answer extends WVCallBackContext {
        volatile Boolean ok;
        volatile JSONObject json;

        Answer(WVUCWebView webView) {
            super(webView, "1");
        }

        @Override
        protected void answer(boolean success, String text) {
            try {
                json = new JSONObject(text);
            } catch (Exception e) {
                throw new AssertionError(text);
            }
            ok = success;
        }
    }

    @Before
    public void setUp() throws Exception {
        Gateway.start();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        page = new FrameLayout(activity);
        webView = new WVUCWebView(activity);
        page.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        activity.setContentView(page);
        idle();
    }

    @After
    public void tearDown() {
        webView.destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Answer call(String bridge, String action, String params) {
        Answer answer = new Answer(webView);
        assertTrue(webView.callPlugin(bridge, action, params, answer));
        idle();
        return answer;
    }

    /** Waits (main looper running) until the page has its answer. */
    private static Answer await(Answer answer) throws InterruptedException {
        for (int i = 0; i < 1200 && answer.ok == null; i++) {
            Thread.sleep(25);
            idle();
        }
        assertNotNull("no answer", answer.ok);
        return answer;
    }

    private static void assertError(Answer answer, String code, String message) {
        assertFalse(answer.ok);
        assertEquals("HY_FAILED", answer.json.optString("ret"));
        assertEquals(code, answer.json.optString("errCode"));
        assertEquals(message, answer.json.optString("errMessage"));
    }

    private static Camera camera() throws Exception {
        Field field = CameraHost.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(TrackerManager.getInstance().getCameraHost());
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static byte[] frame() throws Exception {
        int w = TrackerManager.getInstance().getCameraHost().getPreviewWidth();
        int h = TrackerManager.getInstance().getCameraHost().getPreviewHeight();
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int i = 0; i < w * h; i++) {
            nv21[i] = (byte) ((i % w) * 255 / w);
        }
        return nv21;
    }

    private static void feed(byte[] frame) throws Exception {
        shadowOf(camera()).invokePreviewCallback(frame);
        idle();
    }

    private String file(String name, byte[] content) throws Exception {
        File f = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f.toURI().toString();
    }

    /** A zip of name, content, name, content ... as a file URL. */
    private String zip(String name, String... entries) throws Exception {
        File f = tmp.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        return f.toURI().toString();
    }

    private String map() throws Exception {
        return zip("map.zip", "SLAMLocalMap.bin", "map", "SLAMTransform.txt", "1,0,0,0,0,1,0,0,0,0,1,0,0,0,0,1");
    }

    // The bridge name gives ArPlugin; camera on, scan started, screenshot written, scan stopped, camera off.
    @Test
    public void cameraActionsAnswerThePage() throws Exception {
        assertTrue(call("AR", "scanOpenCamera", "{}").ok);
        assertSame(webView, page.getChildAt(1));
        Camera camera = camera();
        assertTrue(shadowOf(camera).isPreviewing());

        Answer scan = call("AR", "startScan", "{\"productId\":\"none\",\"timeout\":60000}");
        feed(frame());

        Answer shot = await(call("AR", "screenshot", "{}"));
        assertTrue(shot.ok);
        File picture = new File(shot.json.getString("path"));
        assertTrue(picture.length() > 0);

        assertTrue(call("AR", "stopScan", "{}").ok);
        ShadowLooper.idleMainLooper(60000, java.util.concurrent.TimeUnit.MILLISECONDS); // a stopped scan never times out
        assertTrue(call("AR", "scanCloseCamera", "{}").ok);
        assertEquals(1, page.getChildCount());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(null, scan.ok);
    }

    // A camera frame that gives no picture (none yet, or one that cannot be converted) leaves the page alone in the screenshot.
    @Test
    public void screenshotWithoutAFramePictureHoldsThePage() throws Exception {
        assertNull(ImageUtils.yuvToRotatedBitmap(new byte[64], 640, 480, 480, 640)); // shorter than its size
        assertTrue(call("AR", "scanOpenCamera", "{}").ok);
        call("AR", "startScan", "{\"productId\":\"none\",\"timeout\":60000}");
        Answer shot = await(call("AR", "screenshot", "{}"));
        assertTrue(new File(shot.json.getString("path")).length() > 0);
    }

    // Scan: a gateway hit answers success with the cloud result.
    @Test
    public void startScanAnswersTheCloudHit() throws Exception {
        Answer scan = call("AR", "startScan", "{\"productId\":\"AR1001\"}");
        byte[] frame = frame();
        // the first frame counts as movement; the same frame again, 300 ms on, is sent
        for (int i = 0; i < 40 && scan.ok == null; i++) {
            feed(frame);
            Thread.sleep(350);
            idle();
        }
        await(scan);
        assertTrue(scan.ok);
        assertEquals("HY_SUCCESS", scan.json.getString("ret"));
        assertEquals("jumpURL", scan.json.getString("bizType"));
        assertEquals("https://ar.shop.example/item?id=AR1001",
                scan.json.getJSONObject("dispatchContent").getString("url"));
        assertFalse(scan.json.getString("previewData").isEmpty());
    }

    // Scan error paths: no hit until the timeout; the page hidden while scanning cancels.
    @Test
    public void startScanTimesOutOrIsCanceled() throws Exception {
        Answer scan = call("AR_Go", "startScan", "{\"productId\":\"none\",\"timeout\":3000}");
        ShadowLooper.idleMainLooper(3000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertError(scan, "-1", "TIMEOUT");

        Answer again = call("AR_Go", "startScan", "{\"productId\":\"none\"}");
        webView.onPause();
        assertError(again, "-3", "CANCELED");
    }

    // Scan: parameters that are not JSON are answered with an error.
    @Test
    public void startScanWithParametersNotJson() throws Exception {
        assertError(call("AR", "startScan", "productId=none"), "-2", "Invalid Parameter");
    }

    // Model tracking on the SLAM tracker: init, start, state pushed, queried and pushed again after the page drew, stop, destroy.
    @Test
    public void modelTrackingActions() throws Exception {
        assertTrue(call("AR", "scanOpenCamera", "{\"isModelTracking\":true}").ok);
        assertTrue(await(call("AR", "initModelTracker", "{\"modelInfo\":{\"tmallAndroidMapUrl\":\"" + map() + "\"}}")).ok);
        assertTrue(call("AR", "startModelTracking", "{}").ok);
        feed(frame());
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("AR.updateModelTrackingState"));

        Answer state = call("AR", "getModelTrackingState", "{}");
        assertEquals(2, state.json.getInt("state"));
        assertEquals(16, state.json.getJSONArray("viewMatrix").length());
        assertEquals(16, state.json.getJSONArray("projectionMatrix").length());
        assertEquals(4, state.json.getJSONArray("viewport").length());

        webView.evaluateJavascript("drawn", null);
        assertTrue(call("AR", "afterWebModelDrawn", "{}").ok); // the page drew: the state is pushed again
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("AR.updateModelTrackingState"));

        assertTrue(call("AR", "stopModelTracking", "{}").ok);
        assertEquals(0, call("AR", "getModelTrackingState", "{}").json.getInt("state"));
        assertTrue(call("AR", "destroyModelTracker", "{}").ok);
        assertError(call("AR", "getModelTrackingState", "{}"), "-23", "Mbt Not Initialised");
    }

    // Model tracking with a 3D model: the session is an AR view over the camera, tracking once the model is in.
    @Test
    public void modelTrackingOnAnArView() throws Exception {
        assertTrue(call("AR", "scanOpenCamera", "{\"isModelTracking\":true}").ok);
        String model = zip("model.zip", "model.a3d", "model");
        assertTrue(await(call("AR", "initModelTracker", "{\"modelInfo\":{\"tmallAndroidMapUrl\":\"" + map()
                + "\",\"a3dModelUrl\":\"" + model + "\"}}")).ok);
        assertTrue(TrackerManager.getInstance().getViewHolder().getOverlayContainer().getChildAt(0)
                instanceof com.tmall.wireless.ar.slam.ARView);
        assertTrue(call("AR", "startModelTracking", "{}").ok);
        feed(frame());
        Answer state = call("AR", "getModelTrackingState", "{}");
        for (int i = 0; i < 100 && state.json.getInt("state") != 2; i++) {
            Thread.sleep(50);
            feed(frame());
            state = call("AR", "getModelTrackingState", "{}");
        }
        assertEquals(2, state.json.getInt("state"));
        assertEquals(16, state.json.getJSONArray("viewMatrix").length());
        assertTrue(call("AR", "destroyModelTracker", "{}").ok);
        assertEquals(0, TrackerManager.getInstance().getViewHolder().getOverlayContainer().getChildCount());
    }

    // A second initModelTracker releases the first session (its AR view leaves the overlay);
    // the page then closes with the model loaded.
    @Test
    public void modelTrackerInitialisedTwice() throws Exception {
        assertTrue(call("AR", "scanOpenCamera", "{\"isModelTracking\":true}").ok);
        String params = "{\"modelInfo\":{\"tmallAndroidMapUrl\":\"" + map()
                + "\",\"a3dModelUrl\":\"" + zip("model.zip", "model.a3d", "model") + "\"}}";
        assertTrue(await(call("AR", "initModelTracker", params)).ok);
        assertTrue(await(call("AR", "initModelTracker", params)).ok);
        assertEquals(1, TrackerManager.getInstance().getViewHolder().getOverlayContainer().getChildCount());
    }

    // The model-tracking camera view's renderer: the viewport follows the surface size, also when a
    // frame came first; a new video size waits while a frame is being drawn.
    @Test
    public void yuvRendererViewportAndVideoSize() throws Exception {
        YuvRenderer renderer = new YuvRenderer(new GLSurfaceView(activity), true);
        byte[] y = new byte[640 * 480];
        byte[] uv = new byte[640 * 480 / 4];
        renderer.uploadFrame(y, uv, uv, 640, 480);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.uploadFrame(y, uv, uv, 640, 480);
        assertArrayEquals(new int[] {-180, 0, 1440, 1920}, (int[]) field(renderer, "viewport"));

        Thread upload = new Thread(() -> renderer.uploadFrame(new byte[320 * 240], new byte[320 * 60], new byte[320 * 60], 320, 240));
        synchronized (field(renderer, "lock")) { // a frame being drawn
            upload.start();
            upload.join(500);
            assertEquals(640, field(renderer, "videoWidth"));
        }
        upload.join();
    }

    // Model tracking error paths: no AR context, bad parameter, map download failing, no tracker yet.
    @Test
    public void modelTrackingErrors() throws Exception {
        assertError(call("AR", "initModelTracker", "{}"), "-3", "Not In AR Context");
        assertTrue(call("AR", "scanOpenCamera", "{\"isModelTracking\":true}").ok);
        assertError(call("AR", "startModelTracking", "{}"), "-23", "Mbt Not Initialised");
        assertError(call("AR", "initModelTracker", "{\"model\":{}}"), "-2", "Invalid Parameter");
        String missing = new File(tmp.getRoot(), "none.zip").toURI().toString();
        assertError(await(call("AR", "initModelTracker", "{\"modelInfo\":{\"tmallAndroidMapUrl\":\"" + missing + "\"}}")),
                "-22", "Download Model Info failed");
    }

    // Marker tracking: init with a marker image, start, tracked state with its id, stop, destroy.
    @Test
    public void markerTrackingActions() throws Exception {
        assertTrue(call("AR", "scanOpenCamera", "{}").ok);
        String marker = file("m1.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2});
        assertTrue(await(call("AR", "initMarkerTracker", "{\"markers\":[{\"id\":\"m1\",\"markerIconUrl\":\"" + marker + "\"}]}")).ok);
        assertEquals(0, call("AR", "getMarkerTrackingState", "{}").json.getInt("state"));
        assertTrue(call("AR", "startMarkerTracking", "{}").ok);
        feed(frame());

        Answer state = call("AR", "getMarkerTrackingState", "{}");
        assertEquals(2, state.json.getInt("state"));
        assertEquals("m1", state.json.getString("id"));
        assertEquals(16, state.json.getJSONArray("viewMatrix").length());

        assertTrue(call("AR", "stopMarkerTracking", "{}").ok);
        assertEquals(0, call("AR", "getMarkerTrackingState", "{}").json.getInt("state"));
        assertTrue(call("AR", "destroyMarkerTracker", "{}").ok);
        assertError(call("AR", "getMarkerTrackingState", "{}"), "-33", "MarkerAR Not Initialised");
    }

    // A second initMarkerTracker releases the first tracker (the native tracking it started
    // stops); destroying a marker plug-in that was never initialised answers success.
    @Test
    public void markerTrackerInitialisedTwiceOrDestroyedFirst() throws Exception {
        assertTrue(call("AR", "scanOpenCamera", "{}").ok);
        String marker = file("m1.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2});
        String params = "{\"markers\":[{\"id\":\"m1\",\"markerIconUrl\":\"" + marker + "\"}]}";
        assertTrue(await(call("AR", "initMarkerTracker", params)).ok);
        assertTrue(call("AR", "startMarkerTracking", "{}").ok);
        assertTrue(await(call("AR", "initMarkerTracker", params)).ok);
        assertFalse(TMNftManager.getInstance().isNFTStart());

        Answer destroyed = new Answer(webView);
        new MarkerArPlugin(activity, TrackerManager.getInstance()).stopMarkerAr("{}", destroyed);
        assertTrue(destroyed.ok);
    }

    // Marker tracking across the page's life: hidden, the native tracking stops; shown again, tracking goes on.
    @Test
    public void markerTrackingAcrossPauseAndResume() throws Exception {
        assertTrue(call("AR", "scanOpenCamera", "{}").ok);
        String marker = file("m1.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2});
        assertTrue(await(call("AR", "initMarkerTracker", "{\"markers\":[{\"id\":\"m1\",\"markerIconUrl\":\"" + marker + "\"}]}")).ok);
        assertTrue(call("AR", "startMarkerTracking", "{}").ok);
        webView.onPause();
        assertFalse(TMNftManager.getInstance().isNFTStart());
        webView.onResume();
        feed(frame());
        assertEquals(2, call("AR", "getMarkerTrackingState", "{}").json.getInt("state"));
    }

    // Marker tracking error paths: no AR context, bad parameter, marker download failing, no tracker yet.
    @Test
    public void markerTrackingErrors() throws Exception {
        assertError(call("AR", "initMarkerTracker", "{}"), "-3", "Not In AR Context");
        assertTrue(call("AR", "scanOpenCamera", "{}").ok);
        assertError(call("AR", "startMarkerTracking", "{}"), "-33", "MarkerAR Not Initialised");
        assertError(await(call("AR", "initMarkerTracker", "{\"marks\":[]}")), "-2", "Marker param invalid");
        String missing = new File(tmp.getRoot(), "none.jpg").toURI().toString();
        assertError(await(call("AR", "initMarkerTracker", "{\"markers\":[{\"id\":\"m1\",\"markerIconUrl\":\"" + missing + "\"}]}")),
                "-32", "Download Marker failed: " + missing);
    }

    // Camera error paths: scan actions before the camera, camera refused, unknown bridge name.
    @Test
    public void actionsBeforeTheCameraAndRefusedCamera() throws Exception {
        assertError(call("AR", "stopScan", "{}"), "-3", "Not In AR Context");
        assertError(call("AR", "screenshot", "{}"), "-3", "Not In AR Context");

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Answer open = call("AR", "scanOpenCamera", "{}");
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        Intent refused = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[] {Manifest.permission.CAMERA})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {-1});
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, refused);
        idle();
        assertError(open, "-4", "NO_CAMERA_PERMISSION");

        Answer unknown = new Answer(webView);
        assertFalse(webView.callPlugin("ARX", "scanOpenCamera", "{}", unknown));
        assertEquals("HY_NO_HANDLER", unknown.json.getString("ret"));
    }
}
