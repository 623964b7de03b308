package com.tmall.wireless.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.tmall.wireless.scanner.activity.TMScannerHistoryActivity;
import com.tmall.wireless.scanner.utils.TMScannerDatabaseUtils;
import com.tmall.wireless.util.TMStaUtil;

import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gateway.Gateway;
import unnamed.ArScanFragment;
import unnamed.NavigationHelper;
import unnamed.PreviewScanner;
import unnamed.ScanFragment;
import unnamed.ScanFrames;
import unnamed.Sonic;

/** The scanner screen started from the launcher or the scan page URI: camera, decoding, modes, sound. */
@RunWith(RobolectricTestRunner.class)
public class ScannerScreenTest {

    @Before
    public void gateway() throws Exception {
        Gateway.start();
    }

    private static byte[] frame(ScannerScreen screen, BufferedImage image) {
        Camera.Size size = screen.previewSize();
        return ScanFrames.nv21(image, size.width, size.height);
    }

    private static String dialogText(Dialog dialog) {
        StringBuilder sb = new StringBuilder();
        collect((ViewGroup) dialog.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(ViewGroup group, StringBuilder sb) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) {
                sb.append(((TextView) group.getChildAt(i)).getText()).append('\n');
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                collect((ViewGroup) group.getChildAt(i), sb);
            }
        }
    }

    /** S1: a plain launcher start shows the code tab (history button, debug link receiver), both tabs (the AR one opens the AR tab) and the live camera; back finishes. */
    @Test
    public void launcherOpensTheScannerWithTheCamera() throws Exception {
        ScannerScreen screen = ScannerScreen.launch(null, true);
        Activity activity = screen.activity;
        assertTrue(shadowOf(screen.camera()).isPreviewing());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.tm_scanner_business_tab)).getChildCount());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.tm_scanner_business_fragment) instanceof ScanFragment);
        assertEquals(activity.getString(R.string.kakalib_bar_qr_code),
                ((TextView) activity.findViewById(R.id.tm_scanner_tip_text)).getText().toString());
        activity.findViewById(R.id.history).performClick();
        assertEquals(TMScannerHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // the code tab listens for the debug link broadcast
        activity.sendBroadcast(new Intent("com.tmall.wireless.scancode.LAUNCHURL").putExtra("navUrl", "sent by broadcast"));
        screen.waitFor(() -> ScannerScreen.shownDialog() != null);
        assertTrue(dialogText(ScannerScreen.shownDialog()).contains("sent by broadcast"));
        ViewGroup tabs = activity.findViewById(R.id.tm_scanner_business_tab);
        tabs.getChildAt(1).findViewById(R.id.tm_scanner_tab_item_content).performClick();
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.tm_scanner_business_fragment) instanceof ArScanFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** S1: the splash goes once the camera runs; the zoom bar shows for 2 s and a drag on the screen zooms. */
    @Test
    public void splashGoesAndZoomBarZooms() throws Exception {
        ScannerScreen screen = ScannerScreen.launch(null, true);
        SeekBar bar = screen.activity.findViewById(R.id.kakalib_seekbar);
        assertNull(screen.activity.findViewById(R.id.rlAnimBg));
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        screen.idleFor(2000);
        assertEquals(View.GONE, ((View) bar.getParent()).getVisibility());

        Camera.Parameters parameters = screen.camera().getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        screen.camera().setParameters(parameters);
        screen.controller.pause().resume(); // the camera opens again, now with zoom
        screen.waitFor(() -> bar.isEnabled());
        View root = (View) bar.getParent().getParent();
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 250, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 100, 0));
        assertEquals(7, bar.getProgress());
        assertEquals(28, screen.camera().getParameters().getZoom());
    }

    /** S1: the mode of the scan page URI picks the tabs (ARSelected: both, on AR; its back button finishes); a camera that fails shows the permission dialog. */
    @Test
    public void modesAndCameraFailure() throws Exception {
        ScannerScreen codeOnly = ScannerScreen.launch("tmall://page.tm/scan?mode=CodeOnly", true);
        assertEquals(0, ((ViewGroup) codeOnly.activity.findViewById(R.id.tm_scanner_business_tab)).getChildCount());
        assertNull(ScannerScreen.field(codeOnly.model(), "mScanARFragment"));

        ScannerScreen arSelected = ScannerScreen.launch("tmall://page.tm/scan?mode=ARSelected", true);
        assertEquals(2, ((ViewGroup) arSelected.activity.findViewById(R.id.tm_scanner_business_tab)).getChildCount());
        assertTrue(arSelected.activity.getFragmentManager().findFragmentById(R.id.tm_scanner_business_fragment) instanceof ArScanFragment);
        arSelected.activity.findViewById(R.id.scanner_back).performClick();
        assertTrue(arSelected.activity.isFinishing());

        ScannerScreen failed = ScannerScreen.launch(null, false);
        Dialog dialog = ScannerScreen.shownDialog();
        assertNotNull(dialog);
        assertNotNull("the splash stays", failed.activity.findViewById(R.id.rlAnimBg));
        assertFalse(failed.activity.isFinishing());
        dialog.findViewById(R.id.tm_scanner_permission_confirm).performClick();
        assertTrue(failed.activity.isFinishing());
    }

    /** S2: a QR code with plain text in a camera frame beeps and shows the text dialog. */
    @Test
    public void qrFrameIsDecodedAndShowsItsText() throws Exception {
        ScannerScreen screen = ScannerScreen.launch(null, true);
        screen.feed(frame(screen, ScanFrames.code("hello scanner", BarcodeFormat.QR_CODE, 200, 200)));
        screen.waitFor(() -> ScannerScreen.shownDialog() != null);
        assertTrue(dialogText(ScannerScreen.shownDialog()).contains("hello scanner"));
        SoundPool pool = ScannerScreen.field(ScannerScreen.field(screen.scanner().resultProcessor, "soundPlayer"), "soundPool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.kakalib_scan));
    }

    /** S2: an EAN-13 and a Data Matrix in camera frames are typed, written to the history and routed to their handlers. */
    @Test
    public void barcodeAndDataMatrixFramesAreTypedStoredAndRouted() throws Exception {
        ScannerScreen screen = ScannerScreen.launch(null, true);
        PreviewScanner scanner = screen.scanner();
        TMScannerDatabaseUtils history = TMScannerDatabaseUtils.create();
        screen.feed(frame(screen, ScanFrames.code("6901234567892", BarcodeFormat.EAN_13, 300, 100)));
        assertTrue(TMStaUtil.EVENTS.contains("GotCode {type=product, content=6901234567892}"));
        assertEquals("0", history.findByScanCode("6901234567892").scanCodeType);
        assertTrue(NavigationHelper.getParam(shadowOf(screen.activity).getNextStartedActivity(), "url")
                .startsWith("https://pages.shop.example/wow/portal/act/scan?barcode=6901234567892&spm=scanner.7906370."));

        // once the lookup is over and 800 ms have passed, the next code is read
        screen.waitFor(() -> scanner.scanEnabled && System.currentTimeMillis() - scanner.lastScanTime >= 800);
        String link = "https://www.shop.example/dm?id=1";
        screen.feed(frame(screen, ScanFrames.code(link, BarcodeFormat.DATA_MATRIX, 200, 200)));
        assertTrue(TMStaUtil.EVENTS.contains("GotCode {type=others, content=" + link + "}"));
        assertEquals("1", history.findByScanCode(link).scanCodeType);
        Intent info = shadowOf(screen.activity).getNextStartedActivity();
        assertTrue(NavigationHelper.matchesPage(info, "ScannerInfo"));
        assertEquals(link, info.getStringExtra("Code"));
    }

    /** S2 rules: a frame without a code, or with a blurred one, gives nothing and scanning goes on. */
    @Test
    public void framesWithoutAReadableCodeLeaveScanningOn() throws Exception {
        ScannerScreen screen = ScannerScreen.launch(null, true);
        PreviewScanner scanner = screen.scanner();
        BufferedImage qr = ScanFrames.code("after the blur", BarcodeFormat.QR_CODE, 200, 200);
        screen.feed(frame(screen, null));
        screen.feed(frame(screen, ScanFrames.blurred(qr, 6)));
        assertEquals(0, scanner.lastScanTime);
        assertTrue(scanner.scanEnabled);
        assertNull(ScannerScreen.shownDialog());
        screen.feed(frame(screen, qr));
        screen.waitFor(() -> ScannerScreen.shownDialog() != null);
        assertTrue(dialogText(ScannerScreen.shownDialog()).contains("after the blur"));
    }

    /** S3: raw-result mode hands the code back and finishes; on destroy the broadcast carries it too. */
    @Test
    public void rawResultModeReturnsTheCode() throws Exception {
        ScannerScreen screen = ScannerScreen.launch("tmall://page.tm/scan?mode=CodeOnly"
                + "&param_only_need_raw_result=true&param_scan_result_broadcast_action=com.example.SCANNED", true);
        screen.feed(frame(screen, ScanFrames.code("6901234567892", BarcodeFormat.EAN_13, 300, 100)));
        assertTrue(screen.activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        Intent result = shadowOf(screen.activity).getResultIntent();
        assertEquals("6901234567892", result.getStringExtra("scanCode"));
        assertEquals(0, result.getIntExtra("scanType", -1));

        screen.controller.pause().stop().destroy();
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.example.SCANNED", broadcast.getAction());
        assertEquals("6901234567892", broadcast.getStringExtra("scanCode"));
        assertEquals("0", broadcast.getStringExtra("scanType"));
    }

    /** S15: the screen listens for sound codes; a heard code is routed like a scanned one, a token is not. */
    @Test
    public void heardSoundCodeIsRouted() throws Exception {
        ScannerScreen screen = ScannerScreen.launch(null, true);
        Sonic sonic = Sonic.last();
        assertTrue(sonic.isListening());
        sonic.hear(true, "token-1");
        screen.idle();
        assertNull(ScannerScreen.shownDialog());
        sonic.hear(false, "hello by sound");
        screen.waitFor(() -> ScannerScreen.shownDialog() != null);
        assertTrue(dialogText(ScannerScreen.shownDialog()).contains("hello by sound"));
    }
}
