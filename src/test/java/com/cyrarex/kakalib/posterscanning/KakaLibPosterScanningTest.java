/*
 * Tests the poster result screen and the poster demo screen under Robolectric. A loopback HTTP
 * server runs once for the whole class and gives the same small PNG for every path, so each
 * picture URL that action() builds can be loaded. card() wraps actions into the JSON text that a
 * model is built from. start() launches the result activity with that model as an intent extra.
 * await() alternates real sleeps with draining the main looper, so work from other threads that
 * posts back to the main thread can land. The tests check the views in the action container and
 * the HUD, the intents that clicks start, and which inputs make the screen finish.
 */
package com.cyrarex.kakalib.posterscanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.scanner.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

/** K4: the poster demo screen, the decode manager and the poster result screen. */
@RunWith(RobolectricTestRunner.class)
public class KakaLibPosterScanningTest {

    /**
     * Shared by every test in the class: serveImages() starts it and stopImages() stops it.
     */
    private static HttpServer images;
    private static String base;

    /** Pictures of the poster cards, served from this machine: any path gives a 200x100 PNG. */
    @BeforeClass
    public static void serveImages() throws Exception {
        // The image is encoded once with every pixel zero, so each response sends the same bytes.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, and the server binds to loopback only; a
        // backlog of 0 means the system default.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context at "/" matches every path, so "bg.png", "web.png" and "hand.png" all get the
        // same body.
        images.createContext("/", ex -> {
            // The exact length is declared before writing; close() then ends the exchange.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        images.start();
        // The real port can only be read after binding, so base is built last.
        base = "http://127.0.0.1:" + images.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopImages() {
        // Stops at once, without waiting for open exchanges to finish.
        images.stop(0);
    }

    private static JSONObject action(String action, String pic) throws Exception {
        JSONObject a = new JSONObject().put("cycle", 1).put("time", 0).put("delay", 0).put("x", 40).put("y", 600)
                .put("action", action);
        return pic == null ? a : a.put("pics", new JSONArray().put(base + pic));
    }

    private static String card(JSONObject... actions) throws Exception {
        // The content goes in as a JSON string, not a nested object, so the card's "content" is
        // text that must be parsed a second time.
        JSONObject content = new JSONObject().put("imgId", "p7").put("title", "Poster").put("actionList", new JSONArray(actions));
        return new JSONObject().put("card", new JSONObject().put("cardNo", 7).put("content", content.toString())).toString();
    }

    /**
     * setup() takes the activity through create, start and resume. A null model still puts the
     * extra, just with no value.
     */
    private static ActivityController<KakaLibPosterScanningResActivity> start(KakaLibScanningModel model) {
        Intent intent = new Intent().putExtra("kakaPosterScanningModel", model);
        return Robolectric.buildActivity(KakaLibPosterScanningResActivity.class, intent).setup();
    }

    /**
     * Up to 250 rounds of 20 ms sleep, about 5 s in all, idling the main looper after each one;
     * the final call gives the test its "timed out" failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    @Test
    public void posterCardLaysOutEachActionKindAndItsButtonsOpenTheirTargets() throws Exception {
        // Five actions: one background, three buttons with pictures and one title with no picture.
        final KakaLibPosterScanningResActivity a = start(new KakaLibScanningModel(card(
                action("back:", "bg.png"), action("web:https://shop.example/p7", "web.png"),
                action("cin:https://cinema.example/p7", "cin.png"), action("vid:https://video.example/p7.mp4", "vid.png"),
                action("tit:Poster title", null)))).get();
        // Layout is checked only once no fragment tagged "loadding" is left.
        await(() -> a.getSupportFragmentManager().findFragmentByTag("loadding") == null);

        FrameLayout back = (FrameLayout) a.findViewById(R.id.layout_posterscanning_actioncontainer);
        FrameLayout hud = (FrameLayout) a.findViewById(R.id.layout_posterscanning_hud);
        // The "back:" action is the only child of the action container, and it gets a background
        // drawable; the other four go into the HUD.
        assertEquals(1, back.getChildCount());
        assertNotNull(back.getChildAt(0).getBackground());
        assertEquals(4, hud.getChildCount());
        // The HUD keeps action order, so the three buttons sit at indexes 0 to 2 and the title is
        // last, at index 3.
        assertEquals("Poster title", ((TextView) hud.getChildAt(3)).getText().toString());

        // Expected data URIs in HUD order, so index i of this array belongs to HUD child i.
        String[] opened = {"https://shop.example/p7", "https://cinema.example/p7", "https://video.example/p7.mp4"};
        for (int i = 0; i < 3; i++) {
            View button = hud.getChildAt(i);
            assertTrue(button.isClickable());
            assertTrue(button.getLayoutParams().width > 0);
            button.performClick();
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, it.getAction());
            assertEquals(opened[i], it.getDataString());
            assertEquals(i == 2 ? "video/*" : null, it.getType());
        }

        a.findViewById(R.id.btn_posterscanning_back).performClick();
        assertTrue(a.isFinishing());
        // Pressing the back button finishes the screen with result code 19.
        assertEquals(19, shadowOf(a).getResultCode());
    }

    @Test
    public void moviePosterStaysAfterTheVideoReturns() throws Exception {
        ActivityController<KakaLibPosterScanningResActivity> c = start(new KakaLibScanningModel(card(
                action("vid:https://video.example/p7.mp4", "vid.png"), action("tit:Movie", null))));
        final KakaLibPosterScanningResActivity a = c.get();
        await(() -> a.getSupportFragmentManager().findFragmentByTag("loadding") == null);
        FrameLayout hud = (FrameLayout) a.findViewById(R.id.layout_posterscanning_hud);
        hud.getChildAt(0).performClick();
        // Stands for leaving for the video player and coming back. The screen must not finish or
        // rebuild, so the HUD still holds its 2 children: the video button and the title.
        c.pause().stop().restart().resume();
        assertFalse(a.isFinishing());
        assertEquals(2, hud.getChildCount());
    }

    @Test
    public void badCardsFinishAndUnknownActionsAreSkipped() throws Exception {
        // Three ways a screen finishes: a null model, a null card, and an action with no "cycle".
        assertTrue(start(null).get().isFinishing());
        assertTrue(start(new KakaLibScanningModel("{\"card\":null}")).get().isFinishing());
        JSONObject noCycle = action("web:https://shop.example/", "web.png");
        noCycle.remove("cycle");
        assertTrue(start(new KakaLibScanningModel(card(noCycle))).get().isFinishing());

        final KakaLibPosterScanningResActivity a = start(new KakaLibScanningModel(card(
                action("x", null), action("sound:ding", null), action("tit:Only title", null)))).get();
        // One idle is enough here because no action has a picture to load.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!a.isFinishing());
        assertEquals(1, ((FrameLayout) a.findViewById(R.id.layout_posterscanning_hud)).getChildCount());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("loadding"));
    }

    @Test
    public void handFilledModelIsLaidOut() throws Exception {
        // The model is filled field by field rather than parsed from card JSON; the action type
        // and content are kept apart.
        KakaLibScanningModel model = new KakaLibScanningModel();
        KakaLibScanningActionModel web = new KakaLibScanningActionModel();
        web.actionType = "web";
        web.actionContent = "https://shop.example/hand";
        web.picUriList = new ArrayList<String>();
        web.picUriList.add(base + "hand.png");
        model.actionList = new ArrayList<KakaLibScanningActionModel>();
        model.actionList.add(web);
        final KakaLibPosterScanningResActivity a = start(model).get();
        final FrameLayout hud = (FrameLayout) a.findViewById(R.id.layout_posterscanning_hud);
        // Both the child count and clickability are checked, since the button only becomes usable
        // after its picture has loaded.
        await(() -> hud.getChildCount() == 1 && hud.getChildAt(0).isClickable());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void demoScreenTakesAPictureAndTheDecodeManagerAnswersNotMatched() throws Exception {
        // Registers camera 0 so the demo screen can open a camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        final KakaLibPosterTestActivity a = Robolectric.buildActivity(KakaLibPosterTestActivity.class).setup().get();
        SurfaceView preview = (SurfaceView) a.findViewById(R.id.preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The fake holder's callbacks are called by hand so the screen sees a surface and can
        // start its preview.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) {
            c.surfaceCreated(holder);
        }
        a.findViewById(R.id.buttonPosterScan).performClick();
        // the poster feature engine is native and absent here, so no feature reaches the search
        await(() -> a.getSupportFragmentManager().findFragmentByTag("posterNotMatch") != null);
        // Once the not-matched fragment shows, the loading fragment must be gone too.
        assertNull(a.getSupportFragmentManager().findFragmentByTag("loadding"));
    }
}
