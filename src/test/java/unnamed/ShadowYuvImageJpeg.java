/*
 * Robolectric shadow that gives YuvImage.compressToJpeg a pure-Java body. It converts each pixel
 * inside the crop rectangle from the NV21 buffer to opaque ARGB, builds a Bitmap of the crop's
 * size and writes it as JPEG at the requested quality. The result of Bitmap.compress is returned
 * as the method's answer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * The device's native NV21 to JPEG encoder, which Robolectric lacks (YuvImage.compressToJpeg
 * answers false there): the crop is turned into RGB and encoded by Bitmap.compress.
 */
@Implements(YuvImage.class)
public class ShadowYuvImageJpeg {
    @RealObject
    private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect r, int quality, OutputStream stream) {
        // In NV21 the w*h luma bytes come first, followed by one V,U byte pair for each 2x2 pixel
        // block.
        byte[] yuv = real.getYuvData();
        int w = real.getWidth(), h = real.getHeight();
        int[] argb = new int[r.width() * r.height()];
        for (int y = r.top; y < r.bottom; y++) {
            for (int x = r.left; x < r.right; x++) {
                int lum = yuv[y * w + x] & 0xff;
                // A chroma row covers two image rows and holds w/2 pairs, so its stride is w
                // bytes. Masking x to an even value picks the pair's first byte. With w=8, h=4 and
                // pixel x=5, y=3 this gives 32 + 1*8 + 4 = 44.
                int uv = w * h + (y / 2) * w + (x & ~1);
                // V comes before U in each NV21 pair. Subtracting 128 centres both around zero.
                int v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
                // These are the standard full-range YCbCr to RGB factors. Each channel is rounded
                // and clamped to 0..255.
                int red = clamp(lum + 1.402f * v), green = clamp(lum - 0.344f * u - 0.714f * v), blue = clamp(lum + 1.772f * u);
                // The index is relative to the crop's top-left corner, matching a bitmap of the
                // crop's width and height.
                argb[(y - r.top) * r.width() + x - r.left] = 0xff000000 | red << 16 | green << 8 | blue;
            }
        }
        return Bitmap.createBitmap(argb, r.width(), r.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    /**
     * Rounds to the nearest integer, then bounds to 0..255. For example 270.4 gives 255 and -3.6
     * gives 0.
     */
    private static int clamp(float c) {
        return Math.max(0, Math.min(255, Math.round(c)));
    }
}
