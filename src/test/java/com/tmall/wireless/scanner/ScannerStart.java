package com.tmall.wireless.scanner;

import android.hardware.Camera;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gateway.Gateway;
import unnamed.PreviewScanner;
import unnamed.ScanFrames;
import unnamed.ShadowYuvImageJpeg;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test; see README): starts the gateway stand-in and the launcher activity, feeds
 * an image as camera frames, prints what the screen shows and saves target/scanner-start.png.
 * Settings: -Dscan.uri=URI, -Dscan.image=FILE, -Dscan.cameraFails=true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowYuvImageJpeg.class)
public class ScannerStart {

    @Test
    public void start() throws Exception {
        Gateway.start();
        String image = System.getProperty("scan.image");
        ScannerScreen screen = ScannerScreen.launch(System.getProperty("scan.uri"), !Boolean.getBoolean("scan.cameraFails"));
        if (image != null && screen.camera() != null && !screen.activity.isFinishing()) {
            Camera.Size size = screen.previewSize();
            byte[] frame = ScanFrames.nv21(ImageIO.read(new File(image)), size.width, size.height);
            PreviewScanner scanner = screen.scanner();
            // frames come until the code tab has read the code (the AR tab gets 5 s of them)
            for (int i = 0; i < 40 && !screen.activity.isFinishing(); i++) {
                screen.feed(frame);
                if (scanner != null && scanner.lastScanTime != 0) {
                    break;
                }
                Thread.sleep(120);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
            }
        }
        // server answers and page loads
        for (int i = 0; i < 20; i++) {
            screen.idleFor(100);
            Thread.sleep(50);
        }
        System.out.println("\n" + screen.describe());
        File png = new File("target/scanner-start.png");
        screen.screenshot(png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
