/*
 * A test helper that starts the scanner screen under Robolectric and drives it. launch() registers
 * a fake back camera, or a null camera info so opening fails. It starts the manifest's launcher
 * activity, calls the surface callbacks by hand, and then idles until the preview runs, the screen
 * finishes or a dialog shows. The other methods reach private state by reflection through field(),
 * starting from the activity's "model" field, to find the camera and the frame scanner. feed()
 * pushes one NV21 frame and waits for its decoding to end. describe() and screenshot() report what
 * is shown, as text or as a PNG.
 */
package com.tmall.wireless.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraPreview;
import unnamed.PreviewScanner;

/**
 * The scanner screen as a user starts it: a camera on the device, the manifest's launcher activity
 * (with a data URI if given), the camera surface coming up; then frames from the camera.
 */
public final class ScannerScreen {
    /**
     * The controller lets tests drive later lifecycle steps, such as pause().resume() or
     * stop().destroy().
     */
    public final ActivityController<? extends Activity> controller;
    public final Activity activity;

    private ScannerScreen(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** cameraWorks false: the camera service fails when the camera is opened. */
    public static ScannerScreen launch(String uri, boolean cameraWorks) throws Exception {
        // Camera infos are cleared first so earlier launches leave no extra camera; only camera 0
        // exists afterwards.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = null;
        if (cameraWorks) {
            info = new Camera.CameraInfo();
            info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
            info.orientation = 90;
        }
        ShadowCamera.addCameraInfo(0, info);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (uri != null) {
            intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
        }
        // The activity class comes from the intent's component, so the helper follows whatever
        // class the manifest names.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ScannerScreen screen = new ScannerScreen(Robolectric.buildActivity(type, intent).setup());
        SurfaceView surface = screen.activity.findViewById(R.id.tm_scanner_camera_surfaceview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(surface)).getFakeSurfaceHolder();
        // Each registered callback gets surfaceCreated by hand so the screen sees a surface and
        // opens its camera.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Any of three outcomes ends the wait. A working camera reaches preview; a failing one
        // leads to a finish or a dialog.
        screen.waitFor(() -> screen.camera() != null && shadowOf(screen.camera()).isPreviewing()
                || screen.activity.isFinishing() || ShadowDialog.getLatestDialog() != null);
        // frames are let through 300 ms after the camera thread reports the preview started
        screen.idleFor(400);
        if (cameraWorks) {
            // Each round advances the looper 100 ms, until the flow controller's "enabled" flag is
            // true or the screen finishes.
            screen.waitFor(() -> {
                screen.idleFor(100);
                return screen.activity.isFinishing()
                        || (Boolean) field(field(screen.model(), "mScanFlowController"), "enabled");
            });
        }
        return screen;
    }

    /**
     * Every other reflective lookup starts from this object.
     */
    public Object model() {
        return field(activity, "model");
    }

    public Camera camera() {
        // Null until the preview object exists, so callers can poll it during launch.
        CameraPreview preview = field(model(), "mCameraPreview");
        return preview == null ? null : preview.getCamera();
    }

    /** The code tab's frame scanner, or null without a code tab. */
    public PreviewScanner scanner() {
        Object fragment = field(model(), "mScanCodeFragment");
        return fragment == null ? null : (PreviewScanner) field(fragment, "scanner");
    }

    /** One preview frame from the camera; waits until its decoding (if any) is over. */
    public void feed(byte[] nv21) {
        // The shadow hands the bytes to the camera's registered preview callback as if the
        // hardware produced them.
        shadowOf(camera()).invokePreviewCallback(nv21);
        PreviewScanner scanner = scanner();
        if (scanner != null) {
            // Waits on the scanner's decoding flag so the frame's result has been produced before
            // the main looper is idled.
            waitFor(() -> !scanner.decoding);
        }
        idle();
    }

    /** The preview frame size of the open camera. */
    public Camera.Size previewSize() {
        return camera().getParameters().getPreviewSize();
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void idleFor(long millis) {
        // Unlike idle(), this moves the looper's clock forward, so delayed tasks due within the
        // time also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread until the condition holds or 10 s of real time have passed. */
    public boolean waitFor(BooleanSupplier condition) {
        // The deadline is real time, not looper time, because decoding runs on other threads. Each
        // round idles before checking, so work posted back is seen. It returns false on timeout or
        // interrupt rather than throwing, and the 10 ms sleep lets other threads make progress.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static Dialog shownDialog() {
        // Shown dialogs include ones that have since closed, so the first one still showing is
        // returned; null if none is.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    /** What the screen shows: texts, dialogs, the last toast, started screens, broadcasts, result. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("screen: ").append(activity.getClass().getName()).append('\n');
        texts(activity.getWindow().getDecorView(), "  text: ", sb);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                sb.append("dialog: ").append(dialog.getClass().getName()).append('\n');
                texts(dialog.getWindow().getDecorView(), "  text: ", sb);
            }
        }
        if (ShadowToast.shownToastCount() > 0) {
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes each intent as it is read, so after describe() those
        // started activities can no longer be read by the test.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            sb.append("started: ").append(i.toUri(0)).append('\n');
        }
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            sb.append("broadcast: ").append(i.toUri(0)).append('\n');
        }
        // The result is reported only for a finishing screen; the intent's URI is added when one
        // was set.
        if (activity.isFinishing()) {
            Intent result = shadowOf(activity).getResultIntent();
            sb.append("finished: result ").append(shadowOf(activity).getResultCode())
                    .append(result == null ? "" : " " + result.toUri(0)).append('\n');
        }
        return sb.toString();
    }

    private static void texts(View view, String prefix, StringBuilder sb) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, is skipped together with its
        // whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing; the others are listed depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(prefix).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), prefix, sb);
            }
        }
    }

    /** A PNG of the screen with its shown dialogs on top. */
    public void screenshot(File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // The decor is laid out exactly at the display size before drawing, because it may not
        // have been measured.
        layout(decor, width, height, true);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View view = dialog.getWindow().getDecorView();
                // Dialogs get an exact width of 90 percent and a height of at most the screen
                // height, then are centred. For example, a 320 px wide screen gives a 288 px
                // dialog, moved right by (320 - 288) / 2 = 16 px.
                layout(view, width * 9 / 10, height, false);
                canvas.save();
                canvas.translate((width - view.getWidth()) / 2f, (height - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Creates any missing parent folders so the file can be written.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void layout(View view, int width, int height, boolean exact) {
        // The width is always exact; the height is exact for the screen and at most the given
        // height for a dialog, so a dialog keeps its own height.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, exact ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object target, String name) {
        // Walks from the runtime class up through its superclasses, so a field in a subclass wins
        // over one with the same name higher up. The unchecked cast means a wrong T shows up as a
        // ClassCastException where the caller assigns the result.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        // The name is not declared anywhere in the hierarchy.
        throw new IllegalArgumentException(name);
    }
}
