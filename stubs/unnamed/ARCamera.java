package unnamed;

/**
 * Stand-in of the native AR camera-background renderer: it keeps the latest preview frame and
 * would upload it as the background texture; there is nothing to draw here.
 */
public class ARCamera {
    private byte[] frame;

    /** Sets up for the display rotation and the camera configuration (ARCameraFactory). */
    public void init(int rotation, long cameraConfig) {
    }

    public synchronized void onFrame(byte[] data, int w, int h) {
        frame = data.clone();
    }

    /** Non-zero once a frame is kept. */
    public synchronized long getFramePtr() {
        return frame == null ? 0 : System.identityHashCode(frame) | 1L;
    }

    /** Uploads the frame behind ptr as the background of the next render. */
    public void updateFrame(long ptr, int w, int h) {
    }

    public synchronized void release() {
        frame = null;
    }

    public void destroy() {
        release();
    }
}
