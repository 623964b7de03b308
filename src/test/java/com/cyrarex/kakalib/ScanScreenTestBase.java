/*
 * Shared setup for tests that start CaptureBarcodeActivity. Before each test it starts the gateway
 * and gives the device one back camera with flash and autofocus. startScreen builds the activity
 * and finds the scan fragment and its SurfaceView. It then fires the surface callbacks by hand so
 * the camera opens. Helpers poll the main looper until a condition holds, find dialogs by tag,
 * draw barcodes into NV21 frames or PNG files, and pass frames to the camera's preview callback.
 */
package com.cyrarex.kakalib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import gateway.Gateway;

/** Starts CaptureBarcodeActivity by its intent on a shadow back camera, with the gateway up. */
public abstract class ScanScreenTestBase {
    /**
     * Set by startScreen; all four fields stay null in a test that never starts the screen.
     */
    protected ActivityController<CaptureBarcodeActivity> controller;
    protected CaptureBarcodeActivity activity;
    protected CaptureCodeFragment fragment;
    protected SurfaceView preview;

    /**
     * Runs before each test. Clearing camera info first means each test starts with exactly one
     * camera, id 0, facing back.
     */
    @Before
    public void setUpDevice() throws Exception {
        Gateway.start();
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS, true);
    }

    /**
     * Pauses, stops and destroys the screen so the camera is released before the next test;
     * skipped when no screen was started.
     */
    @After
    public void closeScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
    }

    /** Starts the screen; the scan fragment comes 100 ms later and opens the camera once its surface exists. */
    protected void startScreen(Intent intent) throws Exception {
        // setup() creates, starts and resumes the activity; the idleFor then lets the delayed scan
        // fragment be added.
        controller = Robolectric.buildActivity(CaptureBarcodeActivity.class, intent).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idle();
        fragment = (CaptureCodeFragment) activity.getSupportFragmentManager().findFragmentByTag("scanFragment");
        // The fragment's view must already exist here; previewOf returns null if no SurfaceView is
        // in it.
        preview = previewOf((ViewGroup) fragment.getView());
        SurfaceHolder holder = preview.getHolder();
        // Robolectric's surface holder never creates a surface on its own, so each registered
        // callback gets surfaceCreated, which makes the fragment open the camera.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Depth-first search returning the first SurfaceView in child order, or null if none is found.
     */
    private static SurfaceView previewOf(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SurfaceView) {
                return (SurfaceView) child;
            }
            if (child instanceof ViewGroup && previewOf((ViewGroup) child) != null) {
                return previewOf((ViewGroup) child);
            }
        }
        return null;
    }

    /**
     * Null until the fragment has its camera manager, so callers that poll do not fail early.
     */
    protected Camera camera() {
        return fragment.getCameraManager() == null ? null : fragment.getCameraManager().getCamera();
    }

    /**
     * Ready means the camera exists, the shadow reports a running preview, and the scan overlay
     * view is visible.
     */
    protected void awaitPreview() throws Exception {
        await(() -> camera() != null && shadowOf(camera()).isPreviewing()
                && fragment.findViewByIdForExternal(com.tmall.wireless.scanner.R.id.barCodeScanView).getVisibility() == View.VISIBLE);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 s, running posted main-thread work each
     * time. It then checks once more and fails with "timed out".
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Null when no fragment has the tag, which the tests use to check that a dialog is gone.
     */
    protected Fragment dialog(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A preview frame (NV21, the camera's preview size) showing the code in its middle. */
    protected byte[] frame(BarcodeFormat format, String text) throws Exception {
        // Frames are sized to the current preview size, so they must be built after the camera is
        // open.
        Camera.Size size = camera().getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        boolean oneD = format != BarcodeFormat.QR_CODE;
        // 1D codes are requested 2/3 of the width wide and 1/4 of the height high; a QR code is a
        // square of half the height.
        BitMatrix code = new MultiFormatWriter().encode(text, format, oneD ? w * 2 / 3 : h / 2, oneD ? h / 4 : h / 2);
        // NV21 holds w × h luma bytes followed by w × h / 2 interleaved chroma bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // Luma is white (255) and chroma neutral (128); only luma pixels are set to 0 for dark
        // modules.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        // Centres the code. For a 640 × 480 preview a 240 × 240 QR code sits at left (640 − 240) /
        // 2 = 200, top (480 − 240) / 2 = 120.
        int left = (w - code.getWidth()) / 2, top = (h - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    nv21[(top + y) * w + left + x] = 0;
                }
            }
        }
        return nv21;
    }

    /** A PNG file showing a QR code, as a picked album image. */
    protected static File qrPng(String text) throws Exception {
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major: index i maps to x = i % 300, y = i / 300.
            pixels[i] = code.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        }
        // A new temp file per call, so each picked album image has its own URI.
        File file = File.createTempFile("album", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static String text(Fragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** Hands a frame to whatever the camera's one-shot preview callback is. */
    protected void feed(byte[] frame) {
        // Only frames given to the callback the camera currently holds are decoded.
        shadowOf(camera()).invokePreviewCallback(frame);
    }
}
