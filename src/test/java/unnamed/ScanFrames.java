/*
 * Builds synthetic camera input. code draws a zxing BitMatrix into a grayscale image, and blurred
 * box-filters an image. nv21 scales an image into the middle of a white frame and converts it to
 * NV21 bytes in which only luma varies. The calls chain as code, optionally blurred, then nv21.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/** Camera frames (NV21) for the tests and the start: a picture placed in the middle of the frame. */
public final class ScanFrames {

    private ScanFrames() {
    }

    /** A code image made with zxing, black on white. */
    public static BufferedImage code(String text, BarcodeFormat format, int width, int height) {
        try {
            BitMatrix m = new MultiFormatWriter().encode(text, format, width, height);
            // The image takes the matrix's own size, which can differ from the width and height
            // asked for.
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
                }
            }
            return img;
        } catch (WriterException e) {
            // Turns WriterException, thrown when the format cannot encode the text, into an
            // unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }

    /** The image blurred by a box of the given radius (a camera out of focus). */
    public static BufferedImage blurred(BufferedImage src, int radius) {
        int w = src.getWidth(), h = src.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The window is clipped at the edges and n counts only pixels inside, so with
                // radius 1 a corner averages 4 pixels, not 9; radius must not be negative, or n
                // stays 0 and the division fails.
                int sum = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx, yy = y + dy;
                        if (xx >= 0 && yy >= 0 && xx < w && yy < h) {
                            // The low byte is blue, which equals the gray level in a gray image.
                            sum += src.getRGB(xx, yy) & 0xff;
                            n++;
                        }
                    }
                }
                int v = sum / n;
                out.setRGB(x, y, 0xff000000 | v << 16 | v << 8 | v);
            }
        }
        return out;
    }

    /**
     * An NV21 frame of width x height: the image, scaled to fit the central three quarters (the
     * viewfinder), on white.
     */
    public static byte[] nv21(BufferedImage image, int width, int height) {
        BufferedImage frame = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, width, height);
        if (image != null) {
            // Fits the image into three quarters of both sides, keeping its aspect: a 200x200 code
            // in 640x480 gets min(2.4, 1.8) = 1.8, so 360x360 at (140, 60).
            double scale = Math.min(width * 0.75 / image.getWidth(), height * 0.75 / image.getHeight());
            int w = (int) (image.getWidth() * scale), h = (int) (image.getHeight() * scale);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, (width - w) / 2, (height - h) / 2, w, h, null);
        }
        g.dispose();
        // NV21 is a full luma plane followed by interleaved chroma at half size, so width and
        // height should be even.
        byte[] data = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = frame.getRGB(x, y);
                int r = rgb >> 16 & 0xff, gr = rgb >> 8 & 0xff, b = rgb & 0xff;
                // Studio-range luma: + binds tighter than >>, so white gives (56100 + 128) >> 8 =
                // 219, plus 16 = 235, and black gives 16.
                data[y * width + x] = (byte) ((66 * r + 129 * gr + 25 * b + 128 >> 8) + 16);
            }
        }
        // The whole chroma plane is set to 128, no color, so the frame is pure gray.
        java.util.Arrays.fill(data, width * height, data.length, (byte) 128);
        return data;
    }
}
