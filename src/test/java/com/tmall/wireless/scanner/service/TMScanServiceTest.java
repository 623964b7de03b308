/*
 * Tests the scan service's QR image call through its AIDL interface, the way another module
 * reaches it. bind() builds the service with Robolectric and wraps the binder from onBind in
 * Stub.asInterface. One test reads the returned PNG back with ZXing and expects the same text. The
 * other test calls from a plain thread with no Looper. It expects an empty path for each bad
 * input, and a toast that only appears once the main looper runs.
 */
package com.tmall.wireless.scanner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tmall.wireless.aidlservice.scanner.ITMScanService;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** S14: another module binds TMScanService and asks it for a QR code image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TMScanServiceTest {

    private ITMScanService bind() {
        // create() runs onCreate before onBind. Each bind() call builds a new service instance.
        TMScanService service = Robolectric.buildService(TMScanService.class).create().get();
        return ITMScanService.Stub.asInterface(service.onBind(new Intent()));
    }

    @Test
    public void createQRCodeWritesPngOfTheText() throws Exception {
        // The query characters and non-ASCII characters make the decode below check that the text
        // survives encoding unchanged.
        String text = "https://m.shop.example/item?id=42&from=扫码";
        String path = bind().createQRCode(text, 240, 2);

        BufferedImage png = ImageIO.read(new File(path));
        // The 240 passed as the size must come back as the PNG's width.
        assertEquals(240, png.getWidth());
        // getRGB fills a row-major ARGB array with a scan stride equal to the width, which is the
        // layout RGBLuminanceSource takes.
        int[] argb = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        RGBLuminanceSource source = new RGBLuminanceSource(png.getWidth(), png.getHeight(), argb);
        assertEquals(text, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    /** The call comes on a binder thread (no Looper): bad input gives "" and the toast shows on the main thread. */
    @Test
    public void badInputGivesEmptyPath() throws Exception {
        final ITMScanService scanService = bind();
        // An array lets the anonymous class write results from its thread while the local stays
        // final.
        final String[] paths = new String[3];
        Thread binderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Zero size, null text and empty text are each expected to give "".
                    paths[0] = scanService.createQRCode("text", 0, 2);
                    paths[1] = scanService.createQRCode(null, 200, 2);
                    paths[2] = scanService.createQRCode("", 200, 2);
                } catch (Exception e) {
                    // This wraps the checked exception so run() can throw. The thread then dies
                    // with some paths still null, and the asserts below fail.
                    throw new AssertionError(e);
                }
            }
        });
        binderThread.start();
        // join() makes the thread's writes to paths visible here.
        binderThread.join();
        assertEquals("", paths[0]);
        assertEquals("", paths[1]);
        assertEquals("", paths[2]);

        // The toast was posted to the main looper, so nothing shows until that looper runs.
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
