package unnamed;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;

/**
 * One NV21 frame (a camera preview frame or an album image turned into one) for the decode flows.
 */
public class ImageWrapper {

    private final byte[] data;
    private final int width;
    private final int height;

    public ImageWrapper(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public YuvImage getYuvImage() {
        return new YuvImage(data, ImageFormat.NV21, width, height, null);
    }

    public byte[] getImageData() {
        return data;
    }
}
