/*
 * The scan screen's camera dialogs, all found again through fixed fragment tags in the support
 * FragmentManager. The static show and dismiss calls handle the open-camera animation dialog
 * directly. The instance methods may be called off the UI thread, so each one posts its work with
 * runOnUiThread. showCameraError first dismisses the animation and then shows at most one error
 * dialog. Methods that need a FragmentManager quietly ignore activities that are not
 * FragmentActivity.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.cyrarex.kakalib.views.KakaLibInitAnimDialogFragment;
import com.cyrarex.kakalib.views.KakaLibScanHelpDialogFragment;
import com.cyrarex.kakalib.views.KakaLibTextDialogFragment;

/**
 * The scan screen's dialogs around the camera. Static: show(fm) shows the open-camera
 * animation, dismiss(fm) takes it away. Per screen (called from the camera thread, so they post to
 * the UI thread): showCameraError (the camera failed), showHelp (the help dialog) and
 * startOpenAnimAndDismiss (the camera is open: it plays the opening animation and closes it).
 */
public class CameraDialogHelper {

    /**
     * dismiss and the duplicate check find dialogs by these tags, so a dialog shown under a
     * different tag can be neither found nor removed.
     */
    static final String TAG_OPEN_CAMERA = "kakalibOpenCamera";
    static final String TAG_CAMERA_ERROR = "kakalibCameraError";
    static final String TAG_HELP = "kakalibHelp";
    /**
     * The message text of the camera error dialog.
     */
    static final String CAMERA_ERROR_TEXT = "无法打开相机，请检查相机权限或稍后重试";

    public CameraDialogHelper(ScanController scanController) {
    }

    public static void show(FragmentManager fm) {
        // A null manager does nothing, both here and in dismiss.
        if (fm == null) {
            return;
        }
        KakaLibInitAnimDialogFragment.newInstance().show(fm, TAG_OPEN_CAMERA);
    }

    public static void dismiss(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        Fragment dialog = fm.findFragmentByTag(TAG_OPEN_CAMERA);
        // instanceof is also false when no fragment has the tag, which covers the case where
        // nothing is showing. dismissAllowingStateLoss still works after the activity's state has
        // been saved.
        if (dialog instanceof KakaLibInitAnimDialogFragment) {
            ((KakaLibInitAnimDialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    public void showCameraError(final Activity activity) {
        // Only a FragmentActivity has a support FragmentManager; any other activity is ignored.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                // The animation is removed first, so the error does not appear underneath it.
                dismiss(fm);
                // Repeated camera failures show only one error dialog while the first is still up.
                if (fm.findFragmentByTag(TAG_CAMERA_ERROR) == null) {
                    KakaLibTextDialogFragment.newInstance(CAMERA_ERROR_TEXT).show(fm, TAG_CAMERA_ERROR);
                }
            }
        });
    }

    public void showHelp(final Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // There is no duplicate check here, so each call shows another help dialog.
                KakaLibScanHelpDialogFragment.newInstance().show(
                        ((FragmentActivity) activity).getSupportFragmentManager(), TAG_HELP);
            }
        });
    }

    public void startOpenAnimAndDismiss(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KakaLibInitAnimDialogFragment.newInstance().startAnimAndDismisDialog();
            }
        });
    }
}
