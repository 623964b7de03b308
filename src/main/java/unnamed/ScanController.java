package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.cyrarex.kaka.decode.DecodeResult;
import com.tmall.wireless.scanner.IKaDialogCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes one preview frame at a time (a one-shot preview callback), runs the started decode flows
 * on it off the UI thread and, on a hit, stops the frames, beeps, shows the lock box and hands the
 * result to the flow's processor. A miss asks for the next frame. While a result is shown, late
 * frames are dropped until a dialog-close listener resumes decoding.
 */
public class ScanController implements Camera.PreviewCallback {

    private static final String TAG = "ScanController";
    /** Album images are decoded at most this big. */
    private static final int ALBUM_MAX_SIZE = 1280;

    private final ScanEventListener scanEventListener;
    private final List<ScanDecodeFlow> decodeFlows = new ArrayList<ScanDecodeFlow>();
    private final List<ScanDecodeFlow> startedFlows = new CopyOnWriteArrayList<ScanDecodeFlow>();
    private final List<IKaDialogCallback> eventListeners = new CopyOnWriteArrayList<IKaDialogCallback>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean resultShown;
    private CameraManager cameraManager;
    private String queryContext;

    public ScanController(ScanEventListener listener, Activity activity) {
        this.scanEventListener = listener;
    }

    public void addDecodeFlow(ScanDecodeFlow flow) {
        if (flow != null && !decodeFlows.contains(flow)) {
            decodeFlows.add(flow);
        }
    }

    /** Runs an added flow on the following frames. */
    public void startDecodeFlow(ScanDecodeFlow flow) {
        if (decodeFlows.contains(flow) && !startedFlows.contains(flow)) {
            startedFlows.add(flow);
        }
    }

    /** Hears of the close of every result dialog. */
    public void addEventListener(IKaDialogCallback listener) {
        if (listener != null) {
            eventListeners.add(listener);
        }
    }

    /** The callback the result dialogs are given: it tells every event listener. */
    public IKaDialogCallback getDialogCallback() {
        return new IKaDialogCallback() {
            @Override
            public void onCancel() {
                for (IKaDialogCallback listener : eventListeners) {
                    listener.onCancel();
                }
            }

            @Override
            public void onDismiss() {
                for (IKaDialogCallback listener : eventListeners) {
                    listener.onDismiss();
                }
            }
        };
    }

    /** Frames are decoded again (after a result was shown). */
    public void resumeDecode() {
        resultShown = false;
    }

    public ScanEventListener getScanEventListener() {
        return scanEventListener;
    }

    void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public String getQueryContext() {
        return queryContext;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null || resultShown) {
            return;
        }
        Point size = scanEventListener.getPreviewSize();
        if (size == null) {
            Camera.Size s = camera.getParameters().getPreviewSize();
            size = new Point(s.width, s.height);
        }
        decode(new ImageWrapper(data.clone(), size.x, size.y), true);
    }

    /** Decodes an image file (an album pick). No hit resumes camera scanning. */
    public void decodeImageFile(final String imagePath) {
        resultShown = false;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapDecoder.decodeFile(new File(imagePath), ALBUM_MAX_SIZE, ALBUM_MAX_SIZE, true);
                if (bitmap == null) {
                    LogUtils.e(TAG, "cannot read " + imagePath);
                    postMiss(false);
                    return;
                }
                runFlows(toNv21(bitmap), false);
            }
        });
    }

    private void decode(final ImageWrapper wrapper, final boolean fromCamera) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                runFlows(wrapper, fromCamera);
            }
        });
    }

    private void runFlows(ImageWrapper wrapper, boolean fromCamera) {
        for (final ScanDecodeFlow flow : startedFlows) {
            Object result = null;
            try {
                result = flow.decodeFrame(wrapper);
            } catch (RuntimeException e) {
                // A flow that finds nothing may throw (the logo flow does); that is a miss.
                LogUtils.d(TAG, flow.getFlowName() + ": " + e);
            }
            if (result != null) {
                postHit(flow, result);
                return;
            }
        }
        postMiss(fromCamera);
    }

    private void postHit(final ScanDecodeFlow flow, final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultShown) {
                    return;
                }
                resultShown = true;
                scanEventListener.stopCameraFrame();
                scanEventListener.playScanSuccessSound();
                if (result instanceof DecodeResult) {
                    scanEventListener.playLockAnim((DecodeResult) result);
                }
                flow.handleResult(result);
            }
        });
    }

    private void postMiss(final boolean fromCamera) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (resultShown) {
                    return;
                }
                if (fromCamera) {
                    scanEventListener.requestCameraFrame();
                } else {
                    scanEventListener.restartPreviewModeAndRequestOneFrame();
                }
            }
        });
    }

    /** An image as an NV21 frame: its luminance, with neutral colour. */
    static ImageWrapper toNv21(Bitmap bitmap) {
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            nv21[i] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
        }
        java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        return new ImageWrapper(nv21, width, height);
    }
}
