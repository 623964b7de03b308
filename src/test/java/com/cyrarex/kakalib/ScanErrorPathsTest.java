/*
 * Drives the scan screen's failure paths in one long test: an unknown barcode, then an unreachable
 * gateway, then no active network for both a barcode and a URL. A second test starts the screen
 * with no camera at all. After each error dialog the test waits until scanning resumes before
 * feeding the next frame.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.DialogFragment;

import com.cyrarex.kakalib.views.KakaLibProductNotInServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQRUrlDialogFragment;
import com.cyrarex.kakalib.views.KakaLibServerErrorDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;
import com.google.zxing.BarcodeFormat;
import com.tmall.wireless.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import gateway.Gateway;

/** The scan screen's error paths: unknown barcode, server down, no network, camera failure. */
@RunWith(RobolectricTestRunner.class)
public class ScanErrorPathsTest extends ScanScreenTestBase {

    /**
     * Fresh intent for the scan screen, started once per test.
     */
    private Intent screen() {
        return new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class);
    }

    /**
     * Clicking the dialog's root view is expected to close it; the wait covers both the removal
     * and the return to scanning.
     */
    private void closeResultAndAwaitScanning() throws Exception {
        dialog("kakalibResult").getView().performClick();
        await(() -> dialog("kakalibResult") == null && fragment.isInScanning());
    }

    @Test
    public void unknownBarcodeServerDownAndNoNetwork() throws Exception {
        startScreen(screen());
        awaitPreview();

        // A barcode the gateway does not know opens the not-in-server dialog with the barcode as
        // its title.
        feed(frame(BarcodeFormat.EAN_13, "5901234123457"));
        await(() -> dialog("kakalibResult") instanceof KakaLibProductNotInServerErrorDialogFragment);
        assertEquals("5901234123457", text(dialog("kakalibResult"), R.id.textViewProductTitle));
        closeResultAndAwaitScanning();

        String gateway = System.getProperty(Gateway.PROPERTY);
        System.setProperty(Gateway.PROPERTY, "http://127.0.0.1:1");
        try {
            feed(frame(BarcodeFormat.EAN_13, "6901234567892"));
            await(() -> dialog("kakalibResult") instanceof KakaLibServerErrorDialogFragment);
        } finally {
            System.setProperty(Gateway.PROPERTY, gateway);
        }
        assertEquals("6901234567892", text(dialog("kakalibResult"), R.id.textViewProductErrorBarcode));
        assertNull(dialog("kakalibLoading"));
        // The error dialog's search button starts a web search and closes the dialog, so scanning
        // resumes.
        dialog("kakalibResult").getView().findViewById(R.id.buttonProductError2Search).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(activity).getNextStartedActivity().getAction());
        await(() -> dialog("kakalibResult") == null && fragment.isInScanning());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen report a network error ("网络错误，请稍后重试", network
        // error, try again later) instead of calling the gateway.
        shadowOf(cm).setActiveNetworkInfo(null);
        feed(frame(BarcodeFormat.EAN_13, "6901234567892"));
        await(() -> dialog("kakalibResult") instanceof KakaLibServerErrorDialogFragment);
        assertEquals("网络错误，请稍后重试", text(dialog("kakalibResult"), R.id.textViewProductErrorTitle));
        ((DialogFragment) dialog("kakalibResult")).getDialog().cancel();
        await(() -> dialog("kakalibResult") == null && fragment.isInScanning());

        feed(frame(BarcodeFormat.QR_CODE, "https://www.shop.example/"));
        await(() -> dialog("kakalibResult") instanceof KakaLibQRUrlDialogFragment);
        // With no network a URL still opens its dialog, with status "网络异常，无法检测网址" (network
        // problem, cannot check the link).
        assertEquals("网络异常，无法检测网址", text(dialog("kakalibResult"), R.id.dailog_qr_url_status));
    }

    @Test
    public void cameraFailureShowsItsDialog() throws Exception {
        // Undoes the back camera that setUpDevice added, so opening the camera fails.
        ShadowCamera.clearCameraInfo();
        startScreen(screen());
        await(() -> dialog("kakalibCameraError") instanceof KakaLibTextDialogFragment);
        // The camera error text must contain "相机" (camera); the opening animation must not be left
        // showing, and the zoom bar stays disabled.
        assertTrue(text(dialog("kakalibCameraError"), R.id.aaa).contains("相机"));
        assertNull(dialog("kakalibOpenCamera"));
        assertFalse(fragment.findViewByIdForExternal(R.id.kakalib_seekbar).isEnabled());
    }
}
