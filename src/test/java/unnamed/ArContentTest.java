/*
 * Drives the AR tab end to end. Each test builds a package or file in the temporary folder and
 * sets the AR config with configure. It then opens the scanner with an ARMock JSON result and
 * feeds still frames with scanUntil until the content reacts. Assertions read the fragment's
 * content, pendingResult and scanner, the AR container's children and visibility, the loading
 * layout, and the url parameter of the next started page. In every test configure runs before
 * open, and scanUntil or await runs only after open.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.argo.webview.ArgoWebviewWarpper;
import com.tmall.wireless.ali3d.A3dGLView;
import com.tmall.wireless.scanner.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The AR contents by bizType, the intro model, back; download and package errors. */
public class ArContentTest extends ArScreenTestBase {
    private static final String SCRIPT = "{\"commands\":[{\"name\":\"model\",\"args\":{\"path\":\"m.a3d\"}},"
            + "{\"name\":\"wait\",\"args\":{\"ms\":100}},{\"name\":\"launch\",\"args\":{\"url\":\"https://ar.shop.example/%s\"}}]}";

    private ViewGroup container() {
        return ar.getArContainer();
    }

    /**
     * Takes the next started activity off the Robolectric queue, so each call consumes one intent;
     * gives null when nothing was started, else the url query parameter of its data URI.
     */
    private String nextPageUrl() {
        Intent page = shadowOf(activity).getNextStartedActivity();
        return page == null ? null : page.getData().getQueryParameter("url");
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as not loading.
     */
    private boolean loading() {
        return activity.findViewById(R.id.tm_scanner_ar_loading_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void introModelPlaysFirstThenTheWebPageShowsAndBackClosesIt() throws Exception {
        // The intro package holds just a model.a3d entry; its URL becomes the animationModel of
        // the config, and a one-byte icon.png is served as the animationIconURL.
        FileServer.zip(new File(tmp.getRoot(), "intro.zip"), "model.a3d", "a3d");
        Files.write(new File(tmp.getRoot(), "icon.png").toPath(), new byte[] {1});
        configure(files.url("intro.zip"));
        open("{\"bizType\":\"loadURL\",\"dispatchContent\":{\"url\":\"https://ar.shop.example/show\"},"
                + "\"targetInfo\":{\"tag\":\"tea\"},\"animationIconURL\":\"" + files.url("icon.png") + "\"}");
        // The model view is the container's first child; half a second later the content must
        // still be absent, and only after that does it appear.
        scanUntil(() -> container().getChildAt(0) instanceof A3dGLView);
        idle(500);
        assertNull("the model plays before the content", ar.content);
        await(() -> ar.content != null);

        // The page sits two levels down: the container's first child is a ViewGroup whose first
        // child is the web view wrapper.
        ArgoWebviewWarpper page = (ArgoWebviewWarpper) ((ViewGroup) container().getChildAt(0)).getChildAt(0);
        WebView web = (WebView) page.getWebView();
        // The targetInfo object {"tag":"tea"} is URL-encoded into the _AR_GO_SCAN_ parameter
        // appended to the dispatched URL.
        assertEquals("https://ar.shop.example/show?_AR_GO_SCAN_=%7B%22tag%22%3A%22tea%22%7D", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, container().getVisibility());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand; the container
        // stays GONE until then.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://ar.shop.example/show");
        assertEquals(View.VISIBLE, container().getVisibility());
        assertFalse(loading());

        // Back ends the content only: the activity stays, the container empties and scanning runs
        // again.
        activity.onBackPressed();
        assertNull(ar.content);
        assertFalse(activity.isFinishing());
        assertEquals(0, container().getChildCount());
        assertTrue(ar.scanner.isRunning());
    }

    @Test
    public void magicBookRunsThePageScriptWhenItsMarkerIsFound() throws Exception {
        // magicbook.json lists one page whose dir p1 holds that page's script, marker and model.
        FileServer.zip(new File(tmp.getRoot(), "book.zip"),
                "magicbook.json", "{\"pageCount\":1,\"title\":\"Tea book\",\"pages\":[{\"number\":1,\"dir\":\"p1\"}]}",
                "p1/script.json", String.format(SCRIPT, "page1"), "p1/marker.jpg", "jpg", "p1/m.a3d", "a3d");
        configure("");
        open("{\"bizType\":\"magic\",\"dispatchContent\":{\"resPackage\":\"" + files.url("book.zip") + "\"}}");
        AtomicReference<String> url = new AtomicReference<>();
        // || binds looser than &&: while no page has started, compareAndSet(null, null) succeeds
        // but url stays null, so the check is false; once a page starts its URL is kept, and later
        // checks stop at url.get() != null without consuming another intent.
        scanUntil(() -> (url.get() != null) || url.compareAndSet(null, nextPageUrl()) && url.get() != null);
        assertEquals("https://ar.shop.example/page1", url.get());
        assertTrue(ar.content instanceof MagicContent);
    }

    @Test
    public void markerScriptRunsItsCommandsInOrderUpToTheLaunch() throws Exception {
        FileServer.zip(new File(tmp.getRoot(), "script.zip"),
                "marker.png", "png", "script.json", String.format(SCRIPT, "launched"), "m.a3d", "a3d");
        configure("");
        open("{\"bizType\":\"markerScript\",\"dispatchContent\":{\"resPackage\":\"" + files.url("script.zip") + "\"}}");
        AtomicReference<String> url = new AtomicReference<>();
        scanUntil(() -> url.get() != null || url.compareAndSet(null, nextPageUrl()) && url.get() != null);
        assertEquals("https://ar.shop.example/launched", url.get());
        assertFalse(loading());
    }

    @Test
    public void markerVideoPlaysWhileItsMarkerIsTracked() throws Exception {
        // A three-byte marker file; the video itself is known only to ShadowMediaPlayer.
        Files.write(new File(tmp.getRoot(), "marker.jpg").toPath(), new byte[] {1, 2, 3});
        String video = "https://ar.shop.example/v.mp4";
        // Registers a 5000 ms video with a 10 ms preparation delay for that URL so the shadow
        // player can prepare it, and the create listener captures the player the content makes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(5000, 10));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> player.set(mp));
        configure("");
        open("{\"bizType\":\"markerVideo\",\"dispatchContent\":{\"markerUrl\":\"" + files.url("marker.jpg")
                + "\",\"videoUrl\":\"" + video + "\",\"scale\":2}}");
        scanUntil(() -> player.get() != null && player.get().isPlaying());
        assertFalse(loading());

        activity.onBackPressed(); // back closes the video
        assertNull(ar.content);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aMarkerThatCannotBeDownloadedEndsTheContent() throws Exception {
        configure("");
        // gone.jpg is never written, so FileServer answers 404.
        open("{\"bizType\":\"markerVideo\",\"dispatchContent\":{\"markerUrl\":\"" + files.url("gone.jpg")
                + "\",\"videoUrl\":\"https://ar.shop.example/v.mp4\"}}");
        // The end state of a failed content: no pending result, no content, scanner running again.
        scanUntil(() -> ar.pendingResult == null && ar.content == null && ar.scanner.isRunning());
        assertFalse("the spinner is taken down", loading());
        assertEquals(0, container().getChildCount());
    }

    @Test
    public void aScriptPackageWithoutItsScriptEndsTheContent() throws Exception {
        // The package has a marker but no script.json.
        FileServer.zip(new File(tmp.getRoot(), "bad.zip"), "marker.jpg", "jpg");
        configure("");
        open("{\"bizType\":\"markerScript\",\"dispatchContent\":{\"resPackage\":\"" + files.url("bad.zip") + "\"}}");
        scanUntil(() -> ar.pendingResult == null && ar.content == null && ar.scanner.isRunning());
        assertFalse(loading());
        assertEquals(0, container().getChildCount());
        assertNull(nextPageUrl());
    }

    @Test
    public void aVideoResultWithoutItsVideoEndsTheContentAtOnce() throws Exception {
        configure("");
        // dispatchContent has no videoUrl, and marker.jpg is not written in this test's folder.
        open("{\"bizType\":\"markerVideo\",\"dispatchContent\":{\"markerUrl\":\"" + files.url("marker.jpg") + "\"}}");
        scanUntil(() -> ar.pendingResult == null && ar.content == null && ar.scanner.isRunning());
        assertFalse(loading());
    }
}
