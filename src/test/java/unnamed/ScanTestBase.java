/*
 * Shared base for scan handler tests. Before each test it loads the ScanSetting config, flushes
 * the main looper, and builds a placeholder host and a ScanResultProcessor bound to it. Subclasses
 * then feed results to processor and read started pages through nextPage. Work that finishes on
 * background threads and answers on the main looper is waited for with await.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tmall.wireless.scanner.activity.TMScannerPlaceholderActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/** Shared set-up: a TMActivity host, the scan settings config, waiting for background work. */
public abstract class ScanTestBase {
    protected TMScannerPlaceholderActivity host;
    protected ScanResultProcessor processor;

    @Before
    public void setUpHost() throws Exception {
        // The config names a prefix and a whitelist of hosts that handlers consult. It is set
        // before the host exists so the host starts with it.
        ConfigCenter.getInstance().setConfig("ScanSetting", new JSONObject(
                "{\"Gen3Prefix\":\"https://g3.shop.example/c/\",\"ScanWhiteList\":[\"www.example.org\","
                        + "\"shop.m.tmall.com\",\"tools.example\"]}"));
        // Runs any main-looper tasks posted while the config was applied, before the activity is
        // built.
        idle();
        host = Robolectric.setupActivity(TMScannerPlaceholderActivity.class);
        processor = new ScanResultProcessor(host, false);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work answers through it). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times, sleeping 20 ms and idling the main looper between tries, for
        // about ten seconds in all. The assignment inside the loop condition keeps the last
        // answer. The assert therefore reports whether the condition held without calling it
        // again.
        boolean met = false;
        for (int i = 0; i < 500 && !(met = condition.call()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", met);
    }

    /**
     * Each call consumes one started intent from the host, in start order. It returns null when
     * none is left.
     */
    protected Intent nextPage() {
        return shadowOf(host).getNextStartedActivity();
    }
}
