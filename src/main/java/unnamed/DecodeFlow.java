/*
 * Abstract receiver for raw camera preview frames; each subclass decides how to decode a frame.
 */
package unnamed;

import android.hardware.Camera;

public abstract class DecodeFlow {

    public abstract void decode(final byte[] data, Camera camera);
}
