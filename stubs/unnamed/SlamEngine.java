package unnamed;

import android.content.Context;

import com.tmall.wireless.ar.slam.jni.TrackingData;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Plain stand-in of the native SLAM model tracker (no native library here): while started it
 * counts the camera frames fed to it and reports the object tracked, with the camera at the
 * object's origin (identity pose), once a frame of the set image size has arrived.
 */
public class SlamEngine {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final ReentrantLock lock = new ReentrantLock();
    private int imageWidth;
    private int imageHeight;
    private boolean running;
    private boolean destroyed;
    private int frames;

    public SlamEngine(Context context) {
    }

    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setConfig(String config) {
    }

    public void start() {
        running = !destroyed;
    }

    public void stop() {
        running = false;
    }

    public void destroy() {
        running = false;
        destroyed = true;
    }

    public void onPreviewFrame(byte[] data, int width, int height) {
        boolean sized = (imageWidth == 0 && imageHeight == 0) || (width == imageWidth && height == imageHeight);
        if (running && data != null && sized) {
            lock();
            frames++;
            unlock();
        }
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    public void readTrackingData(TrackingData data) {
        data.set(running && frames > 0, IDENTITY);
    }
}
