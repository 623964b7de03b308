/*
 * Drives the scan screen end to end on the shadow camera set up by ScanScreenTestBase. It starts
 * CaptureBarcodeActivity with a tip extra and waits for the preview. It then gives the camera
 * torch and zoom support and checks each control against the camera parameters. Last, it opens
 * help, picks an album image holding a QR code, and copies the decoded text.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrarex.kakalib.views.KakaLibInitAnimDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQrTextDialogFragment;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.tmall.wireless.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** K1: the scan screen opened by its intent. */
@RunWith(RobolectricTestRunner.class)
public class CaptureBarcodeActivityTest extends ScanScreenTestBase {

    @Test
    public void screenShowsPreviewAndItsControlsWork() throws Exception {
        // The "ExtraTipMsg" extra is the text the test later reads back from the top tip view once
        // the preview is up.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class)
                .putExtra("ExtraTipMsg", "Scan the parcel code");
        startScreen(intent);
        // The opening-camera animation dialog is checked right after start, before awaitPreview,
        // while the camera is still being opened.
        assertTrue(dialog("kakalibOpenCamera") instanceof KakaLibInitAnimDialogFragment);
        awaitPreview();
        assertEquals("Scan the parcel code",
                ((TextView) fragment.findViewByIdForExternal(R.id.textViewTopTip)).getText().toString());

        // torch, on a camera that offers it
        Camera.Parameters parameters = camera().getParameters();
        // The shadow camera offers no flash modes by default, so torch and off are added here; the
        // torch click later switches to the torch mode.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        // Zoom support and a max zoom of 30 are set as raw parameter keys; the zoom bar's step
        // size is derived from this 30 below.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        camera().setParameters(parameters);
        ImageButton torch = (ImageButton) fragment.findViewByIdForExternal(R.id.imageButtonScanTorch);
        torch.performClick();
        // Toggling the torch is not immediate: the button is awaited until it is enabled again and
        // its tag holds TRUE, the tag standing for torch on.
        await(() -> torch.isEnabled() && Boolean.TRUE.equals(torch.getTag()));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());

        // zoom: 7 steps of 30 / 7 = 4; a drag up on the preview goes to the top step
        fragment.setInitZoom();
        SeekBar zoomBar = (SeekBar) fragment.findViewByIdForExternal(R.id.kakalib_seekbar);
        assertEquals(7, zoomBar.getMax());
        // A 200 px upward drag (y 400 to 200) on the preview is enough to push the bar to its top
        // step, 7.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        assertEquals(7, zoomBar.getProgress());
        // The camera zoom is progress times step: 7 × 4 = 28, below the max of 30 because 30 / 7
        // is truncated to 4.
        assertEquals(28, camera().getParameters().getZoom());

        // The info button opens the help dialog; idle() runs the posted fragment transaction
        // before the lookup by tag.
        fragment.findViewByIdForExternal(R.id.imageButtonInfo).performClick();
        idle();
        assertTrue(dialog("kakalibHelp") instanceof KakaLibScanHelpDialogFragment);
        // Opening help also records a tracker event whose string is matched exactly.
        assertTrue(TrackerManager.getInstance().getEvents().contains("event huoyansdk_main huoyansdk_main_help"));

        // an album image with a QR text
        fragment.decodeQRFromAlbum();
        // decodeQRFromAlbum starts an image picker for a result, aimed at the external images
        // content URI.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The picker's answer is simulated with a file URI to a PNG that qrPng draws with the QR
        // text, so decoding works on a real image.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPng("album note"))));
        await(() -> dialog("kakalibResult") instanceof KakaLibQrTextDialogFragment);
        assertEquals("album note", text(dialog("kakalibResult"), R.id.dailog_qr_content));
        // The copy button of the QR text dialog puts the decoded text on the system clipboard as
        // the first item of the primary clip.
        dialog("kakalibResult").getView().findViewById(R.id.qr_text_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("album note", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
