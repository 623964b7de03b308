package com.cyrarex.kakalib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.SoundPool;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tmall.wireless.scanner.R;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ScanFrames;

/**
 * The scan library's start (not a test; see README): starts the gateway stand-in and
 * CaptureBarcodeActivity by its intent on a device with a back camera, feeds each image of
 * -Dkaka.images=FILE[,FILE...] as camera frames (closing the dialog the one before left open) and
 * prints what the screen shows: dialogs with their texts and pictures, toasts, started screens, beeps.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureBarcodeStart extends ScanScreenTestBase {

    private int toasts;

    @Test
    public void start() throws Exception {
        startScreen(new Intent(RuntimeEnvironment.getApplication(), CaptureBarcodeActivity.class));
        awaitPreview();
        System.out.println("\n" + describe(true));
        for (String image : System.getProperty("kaka.images", "").split(",")) {
            if (image.isEmpty()) {
                continue;
            }
            for (Dialog open : ShadowDialog.getShownDialogs()) {
                if (open.isShowing()) {
                    open.cancel();
                }
            }
            idle();
            Camera.Size size = camera().getParameters().getPreviewSize();
            byte[] frame = ScanFrames.nv21(ImageIO.read(new File(image)), size.width, size.height);
            // the code stays in front of the camera for two seconds: server answers and pictures come meanwhile
            for (int i = 0; i < 20; i++) {
                feed(frame);
                Thread.sleep(100);
                idle();
            }
            System.out.println("image: " + image + "\n" + describe(false));
        }
    }

    /** Dialogs, the last new toast, started screens and beeps; with the screen's own texts when asked. */
    private String describe(boolean screenTexts) {
        StringBuilder sb = new StringBuilder("screen: " + activity.getClass().getName() + "\n");
        if (screenTexts) {
            views(activity.getWindow().getDecorView(), sb);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                Fragment shown = dialog("kakalibResult");
                boolean result = shown instanceof DialogFragment && ((DialogFragment) shown).getDialog() == dialog;
                sb.append("dialog: ").append((result ? shown : dialog).getClass().getSimpleName()).append('\n');
                views(dialog.getWindow().getDecorView(), sb);
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            sb.append("last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            sb.append("started: ").append(i.toUri(0)).append('\n');
        }
        SoundPool beep = ReflectionHelpers.getField(fragment, "mSoundPool");
        if (beep != null) {
            sb.append("beeps so far: ").append(shadowOf(beep).getResourcePlaybacks(R.raw.kakalib_scan).size()).append('\n');
        }
        return sb.toString();
    }

    private static void views(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  text: ").append(((TextView) view).getText()).append('\n');
        }
        // a picture that was loaded, not one of the app's resources
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() <= 0) {
            Bitmap b = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            sb.append("  picture: ").append(b.getWidth()).append('x').append(b.getHeight()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
