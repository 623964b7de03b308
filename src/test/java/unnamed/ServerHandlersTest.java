/*
 * Runs each server-backed handler through the processor against the gateway and checks what it
 * shows: pages, toasts, popup windows and history rows. Helpers wait for the handler's result on
 * the main looper: a new started page, a given toast text, a new popup window, or the progress
 * dialog closing. serverDown points later requests at a port with no listener, which drives the
 * network-error paths. After each test the location property is cleared and the gateway started
 * again, so later tests begin alike.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.common.result.MaTBAntiFakeResult;
import com.tmall.wireless.scanner.R;
import com.tmall.wireless.scanner.utils.TMScannerDatabaseUtils;

import gateway.Gateway;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** S7-S10: handlers that ask the server (the gateway stand-in) and show its answer. */
@RunWith(RobolectricTestRunner.class)
public class ServerHandlersTest extends ScanTestBase {
    /**
     * The scan history store, read after a scan to see what the handler wrote into a code's row.
     */
    private final TMScannerDatabaseUtils history = TMScannerDatabaseUtils.create();

    @Before
    public void startGateway() throws Exception {
        Gateway.start();
    }

    @After
    public void stopLocation() throws Exception {
        // Clears the location set in the authentic-code test, so a later test's antifake scans
        // carry no location.
        System.clearProperty("scanner.location");
        Gateway.start();
    }

    /**
     * The socket closes before any request is made, so every later call to that port is refused
     * until the gateway is started again.
     */
    private static void serverDown() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty(Gateway.PROPERTY, "http://127.0.0.1:" + s.getLocalPort());
        }
    }

    /**
     * processResult must accept every result scanned in these tests.
     */
    private void scan(MaResult result) {
        assertTrue(processor.processResult(result, false));
    }

    /** Waits until the handler has finished: its progress dialog is gone (scanning resumes with it). */
    private void awaitFinished() throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private Intent awaitPage() throws Exception {
        // The single-slot array lets the anonymous Callable hand back the intent it found, since a
        // captured local must be final.
        final Intent[] page = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // nextPage consumes the intent, so the one that met the condition has to be kept
                // here or it is lost.
                return (page[0] = nextPage()) != null;
            }
        });
        return page[0];
    }

    private void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits for a popup other than previous. This tells a second verdict window apart from the
     * first, which stays the latest one recorded until the new one appears.
     */
    private PopupWindow awaitWindow(final PopupWindow previous) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                PopupWindow latest = shadowOf(host.getApplication()).getLatestPopupWindow();
                return latest != null && latest != previous;
            }
        });
        return shadowOf(host.getApplication()).getLatestPopupWindow();
    }

    private static String text(PopupWindow window, int id) {
        return ((TextView) window.getContentView().findViewById(id)).getText().toString();
    }

    @Test
    public void barcodeOpensProductPageAndHistoryGetsItsTitle() throws Exception {
        scan(new MaResult(MaType.PRODUCT, "6901234567892"));
        // The product page is read without waiting, so it has already been started when
        // processResult returns. The title lookup finishes later, which is why awaitFinished comes
        // before the history row is read.
        assertTrue(NavigationHelper.getParam(nextPage(), "url")
                .startsWith("https://pages.shop.example/wow/portal/act/scan?barcode=6901234567892&spm="));
        awaitFinished();
        ScanResult row = history.findByScanCode("6901234567892");
        assertEquals("Green tea 500ml", row.content);
        assertEquals("http://img.shop.example/uploaded/i1/green-tea.jpg", row.imageUrl);

        scan(new MaResult(MaType.PRODUCT, "0012345678905")); // a UPC-A code read as EAN-13 loses its leading zero
        // The url carries the 12-digit form 012345678905 of the 13-digit scan.
        assertTrue(NavigationHelper.getParam(nextPage(), "url").contains("?barcode=012345678905&"));
    }

    @Test
    public void unknownBarcodeOrServerDownLeavesTheRowAndResumes() throws Exception {
        scan(new MaResult(MaType.PRODUCT, "1111111111116"));
        awaitFinished();
        // The row is written for the scan even when nothing is found; only its content stays null.
        assertNull(history.findByScanCode("1111111111116").content);
        serverDown();
        scan(new MaResult(MaType.PRODUCT, "6901234567892"));
        awaitFinished();
        assertNull(history.findByScanCode("6901234567892").content);
    }

    @Test
    public void parcelOpensOrderPageOrTellsWhy() throws Exception {
        scan(new MaResult(MaType.EXPRESS, "YT1234567890123"));
        // One parcel number opens an order by trade id and another opens logistics by mail number.
        // The page depends on the gateway's answer.
        assertEquals("tmall://page.tm/orderDetail?tradeId=880011", awaitPage().getDataString());
        scan(new MaResult(MaType.EXPRESS, "SF1002003004"));
        assertEquals("tmall://page.tm/orderLogistics?mailNo=SF1002003004", awaitPage().getDataString());
        scan(new MaResult(MaType.EXPRESS, "ZT404"));
        // A number the server doesn't know is reported with the number in the toast.
        awaitToast("未查询到快递信息：ZT404");
        serverDown();
        scan(new MaResult(MaType.EXPRESS, "YT1234567890123"));
        awaitToast("网络错误，请稍后重试");
    }

    @Test
    public void medicineCodeOpensItsPage() throws Exception {
        scan(new MaResult(MaType.MEDICINE, "81234567890123456789"));
        assertTrue(NavigationHelper.getParam(awaitPage(), "url")
                .startsWith("https://drug.shop.example/code?c=81234567890123456789&spm="));
        serverDown();
        scan(new MaResult(MaType.MEDICINE, "81234567890123456789"));
        awaitToast("网络错误，请稍后重试");
    }

    @Test
    public void authenticCodeShowsVerdictWithLocation() throws Exception {
        // The key is the last path segment of the antifake URL; here it is K7Q2ZP.
        scan(new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, "https://af.shop.example/2/P1001/K7Q2ZP", ""));
        PopupWindow window = awaitWindow(null);
        assertEquals("Face cream 50ml", text(window, R.id.antifake_item_name));
        assertEquals("商品编号：SN-K7Q2ZP", text(window, R.id.antifake_item_serial_number));
        assertEquals("该防伪码已被查询3次", text(window, R.id.antifake_scanner_number));
        window.getContentView().findViewById(R.id.antifake_close).performClick();
        awaitFinished();

        // The location is a comma-separated system property. The expected text matches each
        // coordinate times 100000 with the fraction dropped: 30.123456 gives 3012345 and 120.5
        // gives 12050000.
        System.setProperty("scanner.location", "30.123456,120.5,15");
        scan(new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, "https://af.shop.example/2/P1001/GEOKEY1", ""));
        PopupWindow second = awaitWindow(window);
        assertEquals("Checked at 3012345,12050000", text(second, R.id.antifake_item_name));
        View decor = second.getContentView().getRootView(); // the back key closes it, not the button
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        awaitFinished();
        ViewGroup page = (ViewGroup) second.getContentView().findViewById(R.id.antifake_webview_wrapper);
        // Closing the window destroys the WebView held as the wrapper's first child.
        assertTrue(shadowOf((WebView) page.getChildAt(0)).wasDestroyCalled());
    }

    @Test
    public void fakeCodeShowsHowToCheck() throws Exception {
        scan(new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, "https://af.shop.example/2/P1001/BADKEY1", ""));
        PopupWindow window = awaitWindow(null);
        // For a fake code the failure view replaces the top view, which is GONE.
        assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.antifake_failed_view).getVisibility());
        assertEquals(View.GONE, window.getContentView().findViewById(R.id.antifake_top_view).getVisibility());
        window.getContentView().findViewById(R.id.antifake_how_check).performClick();
        assertTrue(NavigationHelper.getParam(nextPage(), "url").startsWith("https://example.com/antifake/help?spm="));
        // Advances the main looper clock by one second, so the window's delayed dismissal after
        // the help link opens has run before it is checked.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(!window.isShowing());
    }

    @Test
    public void redirectLinkAndBadCodes() throws Exception {
        scan(new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, "https://af.shop.example/2/P1001/LINKKEY1", ""));
        assertTrue(NavigationHelper.getParam(awaitPage(), "url")
                .startsWith("https://antifake.shop.example/check?key=LINKKEY1&spm="));
        awaitFinished();

        // A URL with no path after the host gives the parse-failure toast.
        scan(new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, "https://af.shop.example/", ""));
        awaitToast("防伪码解析失败");
        // The next case expects the same toast text. Without a reset the latest toast would match
        // at once and the wait would pass before the second scan was handled.
        ShadowToast.reset();
        // A well-formed URL whose key the server doesn't know also ends in the parse-failure
        // toast.
        scan(new MaTBAntiFakeResult(MaType.TB_ANTI_FAKE, "https://af.shop.example/2/P1001/NOSUCHKEY", ""));
        awaitToast("防伪码解析失败");
    }
}
