/*
 * Base of the AR screen tests. Before each test it starts Gateway and a FileServer over the
 * temporary folder, and registers a back-facing camera with orientation 90 at id 0; after each
 * test it stops the file server. open builds TMCameraScannerActivity from a scan URI, fires
 * surfaceCreated by hand and waits for the camera to open. scanUntil pushes a flat NV21 frame
 * through the shadow camera's preview callback while advancing the main looper. Subclasses call
 * configure, then open, then scanUntil or await.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.activity.TMCameraScannerActivity;

import gateway.Gateway;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Opens the scanner screen on its AR tab the way a user does (scan page URI), with the gateway
 * stand-in up and files served from this machine; camera frames come through the shadow camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowYuvImageJpeg.class)
public abstract class ArScreenTestBase {
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so files written by one test
     * are not served in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected FileServer files;
    protected ActivityController<TMCameraScannerActivity> controller;
    protected TMCameraScannerActivity activity;
    protected ArScanFragment ar;
    /**
     * One 640x480 NV21 frame: 307200 luma bytes plus 153600 chroma bytes, 460800 in all; the
     * chroma part is left at zero.
     */
    private byte[] frame = new byte[640 * 480 * 3 / 2];

    @Before
    public void startServers() throws Exception {
        Gateway.start();
        files = new FileServer(tmp.getRoot());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void stopServers() {
        files.stop();
    }

    /** AR settings of the config center (the intro model URL, a 100 ms round interval). */
    protected void configure(String animationModel) throws Exception {
        // The entry is a JSON string inside a JSONArray under TidaARScan; animationModel is pasted
        // in unescaped, so it must hold no double quote or backslash.
        ConfigCenter.getInstance().setConfig("TidaARScan", new JSONArray().put(
                "{\"name\":\"arScanPage\",\"recognizeInterval\":100,\"animationModel\":\"" + animationModel + "\"}"));
    }

    /** Opens tmall://page.tm/scan?mode=AROnly[&ARMock=mock] and starts the camera. */
    protected void open(String mock) throws Exception {
        Uri.Builder uri = Uri.parse("tmall://page.tm/scan?mode=AROnly").buildUpon();
        // With null the URI carries no ARMock; otherwise appendQueryParameter URL-encodes the
        // JSON.
        if (mock != null) {
            uri.appendQueryParameter("ARMock", mock);
        }
        // setup() takes the activity through create, start, postCreate, resume and visible.
        controller = Robolectric.buildActivity(TMCameraScannerActivity.class,
                new Intent(Intent.ACTION_VIEW, uri.build())).setup();
        activity = controller.get();
        ar = (ArScanFragment) activity.getFragmentManager().findFragmentById(R.id.tm_scanner_business_fragment);
        SurfaceView surface = activity.findViewById(R.id.tm_scanner_camera_surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // The fake surface holder never reports its surface itself, so each registered callback's
        // surfaceCreated is called before waiting for the camera to open.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        await(() -> ar.scanHost.getCamera().isOpen());
        idle(400); // frames are dispatched 300 ms after the preview starts
    }

    /** Feeds camera frames (a still scene) until the condition holds. */
    protected void scanUntil(Callable<Boolean> condition) throws Exception {
        // At most 80 rounds of 120 ms real sleep plus 120 ms of looper time, about 19 s; the sleep
        // lets background threads run and idle runs what they post to the main thread.
        for (int i = 0; i < 80 && !condition.call(); i++) {
            Camera camera = ar.scanHost.getCamera().getCamera();
            // No frame is sent in a round where the camera is not open.
            if (camera != null) {
                // Only the luma plane is set, to mid gray, giving a still featureless scene each
                // round.
                Arrays.fill(frame, 0, 640 * 480, (byte) 0x80);
                shadowOf(camera).invokePreviewCallback(frame);
            }
            Thread.sleep(120);
            idle(120);
        }
        // The condition is checked once more after the loop, so a last-round success passes and
        // anything else fails with timed out.
        assertTrue("timed out", condition.call());
    }

    protected static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    protected static void await(Callable<Boolean> condition) throws Exception {
        // Up to 200 rounds of 20 ms sleep plus 20 ms of looper time, about 8 s.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("timed out", condition.call());
    }
}
