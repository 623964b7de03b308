/*
 * Checks where decoded links that need no server lead. route passes a code to
 * processor.processResult, asserts it was taken and returns the next started page. Assertions read
 * that intent through NavigationHelper, or the broadcasts a registered receiver collects. One test
 * builds a handler with ScanHandlerFactory directly, and one sets a barcodeNav config rule and
 * removes it afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.taobao.ma.common.result.MaType;
import com.tmall.wireless.common.configcenter.activity.TMMinskPreviewActivity;
import com.tmall.wireless.core.TMBaseIntent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** S6: decoded links that need no server reach their handler, which opens a page or broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LinkHandlersTest extends ScanTestBase {

    private Intent route(MaType type, String text) {
        // Returns null when the code started no page.
        assertTrue(processor.processResult(new MaResult(type, text), false));
        return nextPage();
    }

    private String webUrl(Intent page) {
        // The data string is the failure message, so a wrong page shows its URI.
        assertTrue(page.getDataString(), NavigationHelper.matchesPage(page, "webview"));
        return NavigationHelper.getParam(page, "url");
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        // A plain web link opens the web view with spm appended.
        assertTrue(webUrl(route(MaType.QR, "https://www.example.org/promo")).startsWith("https://www.example.org/promo?spm="));

        // A shop index link opens the shop page; its shop_id becomes the shopId parameter and the
        // list-type extra is set.
        Intent shop = route(MaType.QR, "https://shop.m.tmall.com/shop/shop_index.htm?shop_id=77");
        assertTrue(NavigationHelper.matchesPage(shop, "shop"));
        assertEquals("77", NavigationHelper.getParam(shop, "shopId"));
        assertEquals("\u626b\u63cf", shop.getStringExtra(TMBaseIntent.EXTRA_STA_LIST_TYPE));

        // A login short link is wrapped as the shortURL parameter of a qrcodeLogin.htm page.
        assertTrue(webUrl(route(MaType.QR, "https://login.shop.example/rl/Xy12"))
                .contains("qrcodeLogin.htm?shortURL=https://login.shop.example/rl/Xy12&spm="));
        // A GEN3 code's text is appended to the g3 URL path.
        assertTrue(webUrl(route(MaType.GEN3, "G3CODE42")).startsWith("https://g3.shop.example/c/G3CODE42?spm="));

        Intent disguiser = route(MaType.QR, "http://tools.example/dev/disguiser?x=1");
        assertTrue(NavigationHelper.matchesPage(disguiser, "disguiserTest"));
        assertEquals("http://tools.example/dev/disguiser?x=1", NavigationHelper.getParam(disguiser, "param_scan_code"));

        // A MEDICINE code opens ScannerInfo with the text in the Code extra.
        Intent info = route(MaType.MEDICINE, "12345");
        assertTrue(NavigationHelper.matchesPage(info, "ScannerInfo"));
        assertEquals("12345", info.getStringExtra("Code"));
    }

    @Test
    public void barcodeNavRuleTurnsBarcodeIntoLink() throws Exception {
        // The rule's %s takes the barcode, and a window from 0 to Long.MAX_VALUE keeps it active
        // at any time.
        ConfigCenter.getInstance().setConfig("barcodeNav", new JSONObject(
                "{\"url\":\"https://www.example.org/nav?code=%s\",\"startDate\":0,\"endDate\":" + Long.MAX_VALUE + "}"));
        try {
            assertTrue(webUrl(route(MaType.PRODUCT, "6901234567892")).startsWith("https://www.example.org/nav?code=6901234567892&spm="));
        } finally {
            // ConfigCenter.getInstance() is shared, so the rule is removed even when the assertion
            // fails.
            ConfigCenter.getInstance().setConfig("barcodeNav", null);
        }
    }

    @Test
    public void httpsStoreLinkOpensSellerShop() {
        // Built and submitted directly, bypassing processResult; user_number_id becomes the
        // sellerId parameter.
        ScanHandlerFactory.createHandler("https://store.taobao.com/shop/view_shop.htm?user_number_id=55", 1,
                MaType.QR.ordinal(), host).submit();
        Intent shop = nextPage();
        assertTrue(NavigationHelper.matchesPage(shop, "shop"));
        assertEquals("55", NavigationHelper.getParam(shop, "sellerId"));
    }

    @Test
    public void devLinksBroadcastAndCloseTheScanner() {
        final List<Intent> got = new ArrayList<Intent>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        };
        // The three actions the dev links broadcast: bundle update, patch and devtools.
        IntentFilter filter = new IntentFilter("com.tmall.wireless.update.atlas.scanner.bundle");
        filter.addAction("com.tmall.wireless.hotpatch.scanner.action");
        filter.addAction("com.tmall.wireless.weex.devtools");
        IntentDispatcher.getInstance(host).registerReceiver(receiver, filter);

        route(MaType.QR, "https://m.shop.example/dynamicBundle/b1");
        route(MaType.QR, "https://m.shop.example/apatch/p1");
        route(MaType.QR, "https://dev.example.net/?_wx_devtool=ws://127.0.0.1:8088");
        // Runs the main looper so the queued broadcasts reach the receiver.
        idle();
        // Broadcasts arrive in route order; the devtools one carries the ws URL taken from
        // _wx_devtool as proxy.
        assertEquals(3, got.size());
        assertEquals("https://m.shop.example/dynamicBundle/b1", got.get(0).getStringExtra("scannerBundleInfo"));
        assertEquals("https://m.shop.example/apatch/p1", got.get(1).getStringExtra("data"));
        assertEquals("ws://127.0.0.1:8088", got.get(2).getStringExtra("proxy"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void configPreviewAndMockOpenTheirTools() {
        // A preview link starts TMMinskPreviewActivity directly, with previewId copied into an
        // extra.
        Intent preview = route(MaType.QR, "https://m.shop.example/minsk/entryPreview?previewId=9");
        assertEquals(TMMinskPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("9", preview.getStringExtra("previewId"));

        // The mock link carries the running app version; it shows a toast naming the module and
        // finishes the scanner.
        route(MaType.QR, "https://m.shop.example/minsk/mock/config?clientVersion=" + AppVersion.getVersion()
                + "&moduleId=12&moduleName=home");
        assertEquals("正在下载home", ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
    }
}
