package unnamed;

import android.hardware.Camera;

/**
 * 将相机预览帧转交给当前的解码流程，调用 {@link #enable()} 后才开始转发。
 */
public class PreviewFrameDispatcher implements Camera.PreviewCallback {

    private DecodeFlow decodeFlow;

    /**
     * Frames are dropped until enable() is called. Once set, this flag is never cleared here.
     */
    private boolean enabled;

    public synchronized void setDecodeFlow(DecodeFlow decodeFlow) {
        if (this.decodeFlow != decodeFlow) {
            this.decodeFlow = decodeFlow;
        }
    }

    /** The flow given last replaces the one before (each tab sets its own on resume). */
    public void addPreviewCallback(DecodeFlow decodeFlow) {
        setDecodeFlow(decodeFlow);
    }

    public void setPreviewCallback(DecodeFlow decodeFlow) {
        setDecodeFlow(decodeFlow);
    }

    @Override
    public synchronized void onPreviewFrame(final byte[] data, Camera camera) {
        if (enabled && data != null && decodeFlow != null) {
            decodeFlow.decode(data, camera);
        }
    }

    public void enable() {
        enabled = true;
    }
}
