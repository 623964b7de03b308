/*
 * Encoding input for mode 4 that also carries a logo bitmap as raw pixel bytes. Both constructors
 * set the same fields; one fixes version at 4 and the other takes it as an argument, and validate
 * accepts every input.
 */
package unnamed;

import android.graphics.Bitmap;

public class Gen3Input extends EncodeInput {
    public byte[] backgroundPixels;
    public int colorMode;
    public int logoHeight;
    public int logoOffsetX;
    public int logoOffsetY;
    public int logoScale;
    public int logoWidth;
    public int margin;
    private int rowStride;

    public Gen3Input(String input, Bitmap logo, int margin, int qrSize, char ecl) {
        this.errorCorrectionLevel = ecl;
        this.maskingMode = 0;
        this.qrSize = qrSize;
        this.version = 4;
        this.mode = 4;
        this.margin = margin;
        // initLogo runs before publicData is set, and its failures do not stop construction.
        initLogo(logo);
        this.publicData = input;
    }

    public Gen3Input(String input, Bitmap logo, int margin, int qrSize, char ecl, int version) {
        this.errorCorrectionLevel = ecl;
        this.maskingMode = 0;
        this.qrSize = qrSize;
        this.version = version;
        this.mode = 4;
        this.margin = margin;
        initLogo(logo);
        this.publicData = input;
    }

    @Override
    public boolean validate() {
        return true;
    }

    public void initLogo(Bitmap bm) {
        Logger.trace("Gen3.initializeGen3InputBackgroundPictureParameters");
        int channels = 3;
        try {
            // Bitmaps with alpha are converted at four bytes per pixel, others at three.
            if (bm.hasAlpha()) {
                channels = 4;
            }
            this.backgroundPixels = BitmapUtils.toBytes(bm, bm.getWidth(), bm.getHeight(), channels);
            Logger.trace("length = " + this.backgroundPixels.length);
            this.colorMode = 3;
            this.logoWidth = bm.getWidth();
            this.logoHeight = bm.getHeight();
            this.rowStride = bm.getWidth() * channels;
        } catch (Exception e) {
            // Any failure, including a null bitmap, is only traced, leaving backgroundPixels null
            // and the logo width and height at zero.
            Logger.trace(e.toString());
        }
    }
}
