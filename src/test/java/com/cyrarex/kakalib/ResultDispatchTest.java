/*
 * Checks what a decoded preview frame leads to on the scan screen. Each test feeds synthetic NV21
 * frames to the shadow camera's preview callback and waits for the "kakalibResult" dialog. The
 * tests cover the safe and dangerous link cases, the product dialog for an EAN-13 code and its
 * picture, and that repeated frames while a dialog is open do not open another. A last test checks
 * ProductInfo parsing on its own.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.SoundPool;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.views.CameraLocateView;
import com.cyrarex.kakalib.views.KakaLibProductDialogFragment;
import com.cyrarex.kakalib.views.KakaLibQRUrlDialogFragment;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.tmall.wireless.scanner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** K2: a decoded frame beeps, shows the lock box and reaches its dialog; closing the dialog resumes scanning. */
@RunWith(RobolectricTestRunner.class)
public class ResultDispatchTest extends ScanScreenTestBase {

    /**
     * Covers the URL dialog with a safe status, the lock box and beep, reopening scanning after a
     * click, then a product, then a blacklisted URL. Each step waits for scanning to resume before
     * the next frame.
     */
    @Test
    public void linkShowsSafetyThenBarcodeShowsProduct() throws Exception {
        startScreen(new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class));
        awaitPreview();

        feed(frame(BarcodeFormat.QR_CODE, "https://www.shop.example/item?id=7"));
        // The dialog appears before the URL check answers, so the wait also covers the status text
        // becoming "安全网址" (safe URL).
        await(() -> dialog("kakalibResult") instanceof KakaLibQRUrlDialogFragment
                && "安全网址".equals(text(dialog("kakalibResult"), R.id.dailog_qr_url_status)));
        Fragment urlDialog = dialog("kakalibResult");
        assertEquals("https://www.shop.example/item?id=7", text(urlDialog, R.id.dailog_qr_content));
        // A non-null lock rect shows the code's position was marked on the locate view.
        assertNotNull(((CameraLocateView) fragment.findViewByIdForExternal(R.id.imageViewLock)).getLockRect());
        // The sound pool is a private field of the fragment, read by reflection to check the scan
        // beep was played.
        SoundPool beep = ReflectionHelpers.getField(fragment, "mSoundPool");
        assertTrue(shadowOf(beep).wasResourcePlayed(R.raw.kakalib_scan));

        // Clicking the URL dialog opens the link with an ACTION_VIEW intent and dismisses the
        // dialog, after which the scan view is shown again.
        urlDialog.getView().performClick();
        idle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        await(() -> dialog("kakalibResult") == null
                && fragment.findViewByIdForExternal(R.id.barCodeScanView).getVisibility() == View.VISIBLE);

        feed(frame(BarcodeFormat.EAN_13, "6901234567892"));
        await(() -> dialog("kakalibResult") instanceof KakaLibProductDialogFragment);
        assertEquals("Green tea", text(dialog("kakalibResult"), R.id.dialog_product_title));
        // No loading dialog may remain once the product dialog is up.
        assertNull(dialog("kakalibLoading"));

        // a link the search knows as dangerous is marked so
        ((DialogFragment) dialog("kakalibResult")).getDialog().cancel();
        // Cancelling the dialog must both remove it and put the fragment back in scanning, or the
        // next frame would be ignored.
        await(() -> dialog("kakalibResult") == null && fragment.isInScanning());
        feed(frame(BarcodeFormat.QR_CODE, "https://phish.bad.example/login"));
        await(() -> dialog("kakalibResult") instanceof KakaLibQRUrlDialogFragment
                && activity.getString(R.string.kakalib_url_black).equals(text(dialog("kakalibResult"), R.id.dailog_qr_url_status)));
    }

    /**
     * After the first dialog opens, ten more frames of the same link are fed; exactly one dialog
     * must be showing, and it must be the first one.
     */
    @Test
    public void framesWhileTheDialogShowsOpenNoSecondDialog() throws Exception {
        startScreen(new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class));
        awaitPreview();
        byte[] link = frame(BarcodeFormat.QR_CODE, "https://www.shop.example/item?id=7");
        feed(link);
        await(() -> dialog("kakalibResult") instanceof KakaLibQRUrlDialogFragment);
        for (int i = 0; i < 10; i++) {
            feed(link);
            Thread.sleep(30);
            idle();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()).count());
        assertTrue(((DialogFragment) dialog("kakalibResult")).getDialog().isShowing());
    }

    /**
     * Waits for the picture the gateway names to replace the default icon, told apart by its 170
     * px width.
     */
    @Test
    public void productDialogShowsThePictureTheSearchNames() throws Exception {
        startScreen(new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class));
        awaitPreview();
        feed(frame(BarcodeFormat.EAN_13, "6901234567892"));
        await(() -> dialog("kakalibResult") instanceof KakaLibProductDialogFragment);
        ImageView picture = (ImageView) dialog("kakalibResult").getView().findViewById(R.id.product_loadingImageView);
        // the gateway's tea picture (170 x 170), not the 48 x 48 default icon
        await(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 170);
    }

    /**
     * Cards with cardNo "4" and an empty or missing auctionList give no price. Title and picture
     * come from the card with cardNo "1", so hasAnyPrice is false.
     */
    @Test
    public void priceCardsWithoutAuctionsLeaveTheOfflinePriceUnset() {
        ProductInfo product = new Gson().fromJson("{\"cardList\":[{\"cardNo\":\"4\",\"auctionList\":[]},"
                + "{\"cardNo\":\"4\"},{\"cardNo\":\"1\",\"title\":\"Green tea\",\"pic\":\"tea.jpg\"}]}", ProductInfo.class);
        assertEquals("tea.jpg", product.getPic());
        assertEquals("Green tea", product.getTitle());
        assertFalse(product.hasAnyPrice());
    }
}
