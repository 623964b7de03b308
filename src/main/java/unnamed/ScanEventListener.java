package unnamed;

import android.graphics.Point;

import com.cyrarex.kaka.decode.DecodeResult;

/**
 * What the scan screen does for ScanController: frame requests, the lock box, the beep.
 */
public interface ScanEventListener {

    boolean restartPreviewMode();

    boolean restartPreviewModeAndRequestOneFrame();

    boolean requestCameraFrame();

    boolean stopCameraFrame();

    boolean playLockAnim(DecodeResult result);

    boolean playScanSuccessSound();

    Point getPreviewSize();
}
