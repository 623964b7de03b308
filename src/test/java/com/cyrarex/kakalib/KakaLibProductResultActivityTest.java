/*
 * Checks the product result screen built from a TBBarcodeResult passed in the intent. A local HTTP
 * server serves the product picture and records each path it is asked for. The tests check four
 * things: the texts and the price hint each price pair gives, and that the picture is loaded. They
 * also check the search, download and open intents of the buttons, that recreation keeps one
 * product fragment, and that the screen finishes without a product.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.scanner.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** K3: the product result screen with its product fragment. */
@RunWith(RobolectricTestRunner.class)
public class KakaLibProductResultActivityTest {

    private static HttpServer images;
    /**
     * Paths of every image request, in arrival order; CopyOnWriteArrayList because the server's
     * handler thread adds while the test thread reads.
     */
    private static final List<String> asked = new CopyOnWriteArrayList<String>();

    /** The product pictures, served from this machine; the asked paths are kept. */
    @BeforeClass
    public static void serveImages() throws Exception {
        // Every request gets the same 170 × 170 black PNG, whatever path it names.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(170, 170, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system choose a free port; backlog 0 leaves the queue length to the
        // system default.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", ex -> {
            asked.add(ex.getRequestURI().getPath());
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        images.start();
    }

    /**
     * Runs once after all tests; stop(0) closes the server without waiting for open exchanges.
     */
    @AfterClass
    public static void stopImages() {
        images.stop(0);
    }

    /**
     * Builds the product from JSON rather than setters, so Gson fills the fields by their JSON
     * names. Prices are strings such as "12.50元", which the screen parses itself. setup() runs the
     * activity through create, start and resume.
     */
    private static ActivityController<KakaLibProductResultActivity> start(String offline, String online) {
        // The picture URL ends in a 60x60 size; the first test shows that the screen asks for a
        // 170x170 path instead.
        String pic = "http://127.0.0.1:" + images.getAddress().getPort() + "/tea_60x60.jpg";
        TBBarcodeResult product = new Gson().fromJson("{\"keyword\":\"Green tea\",\"offline\":\"" + offline
                + "\",\"online\":\"" + online + "\",\"pic\":\"" + pic + "\"}", TBBarcodeResult.class);
        Intent intent = new Intent().putExtra("KEY_OF_PRODUCT", product);
        return Robolectric.buildActivity(KakaLibProductResultActivity.class, intent).setup();
    }

    private static String text(KakaLibProductResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Checks, in order: the header and title; prices shown as "￥" plus a float, where 12.50
     * becomes 12.5; and the saving hint 12.50 − 5.00 = 7.50. It then checks the picture load, the
     * search on a fragment click, and the download, then open, button.
     */
    @Test
    public void productShowsTitlePricesHintAndPictureAndItsButtonsStartTheirIntents() throws Exception {
        ActivityController<KakaLibProductResultActivity> c = start("12.50元", "5.00元");
        KakaLibProductResultActivity a = c.get();
        // button1 holds the header text "商品信息" (product information).
        assertEquals("商品信息", text(a, android.R.id.button1));
        assertEquals("Green tea", text(a, R.id.dialog_product_title));
        assertEquals("￥12.5", text(a, R.id.product_offline_price));
        assertEquals("￥5.0", text(a, R.id.product_online_price));
        assertEquals("省7.50元", text(a, R.id.product_online_price_hint));
        ImageView picture = (ImageView) a.findViewById(R.id.product_loadingImageView);
        // The picture loads off the main thread, so the loop polls up to 250 × 20 ms, about 5 s,
        // idling the main looper to deliver the result.
        for (int i = 0; i < 250 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());
        // The last asked path shows that the 60x60 in the given URL was turned into 170x170 before
        // loading.
        assertEquals("/tea_170x170.jpg", asked.get(asked.size() - 1));

        // The product fragment is found by the same key as the intent extra; clicking its root
        // view starts a web search for the keyword.
        a.getSupportFragmentManager().findFragmentByTag("KEY_OF_PRODUCT").getView().performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("Green tea", search.getStringExtra(SearchManager.QUERY));

        Button huoyan = (Button) a.findViewById(R.id.buttonDownloadHuoyan);
        // Without the companion package installed the button reads "下载" (download) and opens its
        // market page.
        assertEquals("下载", huoyan.getText().toString());
        huoyan.performClick();
        assertEquals("market://details?id=com.example.scanner.companion",
                shadowOf(a).getNextStartedActivity().getDataString());

        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.example.scanner.companion";
        shadowOf(a.getPackageManager()).installPackage(companion);
        // The button text is only refreshed on resume, so a pause-resume cycle is needed after
        // installing the package for "打开" (open) to show.
        c.pause().resume();
        assertEquals("打开", huoyan.getText().toString());
    }

    /**
     * After recreate the container must hold exactly one child, so a restored fragment is not
     * added twice, and the restored fragment's search still works.
     */
    @Test
    public void recreatedScreenHoldsOneProductWhoseSearchWorks() {
        ActivityController<KakaLibProductResultActivity> c = start("12.50元", "5.00元");
        c.recreate();
        KakaLibProductResultActivity a = c.get();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.containerOfProductMsg)).getChildCount());
        a.getSupportFragmentManager().findFragmentByTag("KEY_OF_PRODUCT").getView().performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(a).getNextStartedActivity().getAction());
    }

    /**
     * The examples: 30.00 vs 15.60 shows "省14元", whole yuan here, while 12.50 vs 5.00 kept 7.50.
     * An online price above offline, 5 vs 12, shows "可能为多件装" (may be a multipack). 5 vs 8 hides
     * the hint. An unparsable offline price hides its container and the hint but still shows the
     * online price.
     */
    @Test
    public void hintFollowsThePriceRules() {
        KakaLibProductResultActivity a = start("30.00元", "15.60元").get();
        assertEquals("省14元", text(a, R.id.product_online_price_hint));
        a = start("5.00元", "12.00元").get();
        assertEquals("可能为多件装", text(a, R.id.product_online_price_hint));
        a = start("5.00元", "8.00元").get();
        assertEquals(View.GONE, a.findViewById(R.id.product_online_price_hint).getVisibility());
        a = start("n/a", "8.00元").get();
        assertEquals(View.GONE, a.findViewById(R.id.offlinepricecontainer).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.product_online_price_hint).getVisibility());
        assertEquals("￥8.0", text(a, R.id.product_online_price));
    }

    @Test
    public void noProductFinishes() {
        // With no product extra the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(KakaLibProductResultActivity.class).setup().get().isFinishing());
    }
}
