/*
 * Base type for decoders that read a raw camera preview frame directly.
 */
package unnamed;

import android.hardware.Camera;

public abstract class FrameDecoder {
    public abstract MaResult decodeFrame(byte[] frame, Camera camera);
}
