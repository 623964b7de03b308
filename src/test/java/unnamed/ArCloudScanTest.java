/*
 * Tests the AR tab's cloud scan at two levels. The first level goes through the screen helpers of
 * ArScreenTestBase: configure, open with the server answer or null, and scanUntil. The second
 * level drives ARScanner and MotionDetector directly. The checks cover a result opening its web
 * page, the fail panel after 15 s with retry, an unknown bizType being ignored, frame motion
 * detection, and the stillness sensor listeners following the scanner's start, stop and destroy.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.view.View;

import com.tmall.wireless.scanner.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/** The AR tab's cloud scan. */
public class ArCloudScanTest extends ArScreenTestBase {

    @Test
    public void framesGoToTheCloudAndTheMockResultOpensItsPage() throws Exception {
        configure("");
        open("{\"bizType\":\"jumpURL\",\"dispatchContent\":{\"url\":\"https://ar.shop.example/item?id=7\"},"
                + "\"targetInfo\":{\"tag\":\"poster\"}}");
        scanUntil(() -> ar.content != null);

        // An upload must have happened, so the result came through the cloud path rather than
        // being set directly.
        assertTrue(ar.scanner.getTotalUploadBytes() > 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertNotNull(page);
        String url = page.getData().getQueryParameter("url"); // the in-app web page of the link
        // The targetInfo JSON is appended percent-encoded as _AR_GO_SCAN_.
        // %7B%22tag%22%3A%22poster%22%7D is {"tag":"poster"}.
        assertEquals("https://ar.shop.example/item?id=7&_AR_GO_SCAN_=%7B%22tag%22%3A%22poster%22%7D", url);
        assertFalse(ar.scanner.isRunning());

        // back on the scanner screen the content ends and scanning runs again
        controller.pause().stop().start().resume();
        assertEquals(null, ar.content);
        assertTrue(ar.scanner.isRunning());
    }

    @Test
    public void aHitOfTheServerIsDispatched() throws Exception {
        ARScanner scanner = new ARScanner(RuntimeEnvironment.getApplication());
        ScanConfig config = new ScanConfig();
        // The expected URL below carries this productId back.
        config.productId = "AR1001";
        config.minIntervalMs = 0;
        scanner.setConfig(config);
        final AtomicReference<DispatchInfo> hit = new AtomicReference<>();
        scanner.setCallback(new ARScanner.ScanCallback() {
            @Override
            public void onResult(DispatchInfo intent) {
                hit.set(intent);
            }
        });
        scanner.start();
        // This is an all-zero NV21 frame of 640 by 480: 640 × 480 × 3 / 2 = 460800 bytes.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        // There are at most 80 rounds, each letting 120 ms of real time and 120 ms of looper time
        // pass. The loop stops at the first hit.
        for (int i = 0; i < 80 && hit.get() == null; i++) {
            scanner.onFrame(frame, 640, 480, 480, 640, new Rect(40, 80, 440, 560));
            Thread.sleep(120);
            idle(120);
        }
        assertEquals("jumpURL", hit.get().bizType);
        assertEquals("https://ar.shop.example/item?id=AR1001", hit.get().dispatchContent.getString("url"));
        scanner.destroy();
    }

    @Test
    public void noResultFor15sShowsTheFailPanelAndRetryRestarts() throws Exception {
        configure("");
        open(null);
        // Backdating by 15001 ms puts the run just past the 15 s limit, so the next scan check
        // shows the fail panel without a real wait.
        ar.lastRequestTime = System.currentTimeMillis() - 15001; // the run began 15 s ago
        View fail = activity.findViewById(R.id.tm_scanner_ar_fail_layout);
        scanUntil(() -> fail.getVisibility() == View.VISIBLE);
        assertFalse(ar.scanner.isRunning());

        activity.findViewById(R.id.tm_scanner_ar_retry).performClick();
        assertEquals(View.GONE, fail.getVisibility());
        assertTrue(ar.scanner.isRunning());
    }

    @Test
    public void anUnknownBizTypeIsIgnoredAndScanningGoesOn() throws Exception {
        configure("");
        open("{\"bizType\":\"hologram\",\"dispatchContent\":{\"url\":\"https://ar.shop.example/x\"}}");
        // pendingResult returning to null shows the result was taken and handled. The checks below
        // then show it was dropped.
        scanUntil(() -> ar.pendingResult == null);
        assertEquals(null, ar.content);
        assertTrue(ar.scanner.isRunning());
    }

    // A 640-wide frame (ten equal block columns): a change in its bottom rows is movement.
    @Test
    public void movementInTheBottomRowsOfA640WideFrameIsSeen() {
        MotionDetector detector = new MotionDetector();
        byte[] still = new byte[640 * 480 * 3 / 2];
        byte[] moved = still.clone();
        // This fills luma rows 440 to 479 with 200. The range starts at 640 × 440 and ends at 640
        // × 480, where the chroma plane begins.
        Arrays.fill(moved, 640 * 440, 640 * 480, (byte) 200);
        // With no earlier frame to compare, the first frame counts as movement. An identical
        // second frame does not.
        assertTrue(detector.detectMotion(still, 640, 480)); // the first frame
        assertFalse(detector.detectMotion(still, 640, 480));
        assertTrue(detector.detectMotion(moved, 640, 480));
    }

    @Test
    public void aNullFrameStartsTheMotionCheckOver() {
        MotionDetector detector = new MotionDetector();
        byte[] frame = new byte[640 * 480 * 3 / 2];
        assertTrue(detector.detectMotion(frame, 640, 480));
        // A null frame answers true and drops the stored frame, so the next frame is treated as a
        // first one.
        assertTrue(detector.detectMotion(null, 640, 480));
        assertTrue(detector.detectMotion(frame, 640, 480)); // a first frame again
        assertFalse(detector.detectMotion(frame, 640, 480));
    }

    // The stillness sensor runs while the scanner runs: off at stop, on again at start, off at destroy.
    @Test
    public void theStillnessSensorFollowsTheScanner() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ARScanner scanner = new ARScanner(RuntimeEnvironment.getApplication());
        scanner.start();
        scanner.stop();
        // Stopping removes every sensor listener that start registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        scanner.start();
        // Restarting registers two listeners again. destroy then leaves none.
        assertEquals(2, shadowOf(sensors).getListeners().size());
        scanner.destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
