package com.taobao.ma.encode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

import unnamed.EncodeInput;
import unnamed.QrInput;

/**
 * Replacement of the code SDK's encoder: makes
 * the QR code of the input's public text with zxing. The version is taken as the smallest one;
 * longer text gets a larger version. Hidden data cannot be carried by a plain QR code.
 */
public class MaGenerator {

    /** @return a square ARGB bitmap of {@code qrSize} pixels, or null when nothing can be encoded. */
    public static Bitmap generate(EncodeInput input) {
        if (input == null || input.publicData == null || input.publicData.isEmpty() || input.qrSize <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.valueOf(String.valueOf(input.errorCorrectionLevel)));
        hints.put(EncodeHintType.MARGIN, input instanceof QrInput ? ((QrInput) input).margin : 0);
        BitMatrix matrix;
        try {
            matrix = encode(input, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    private static BitMatrix encode(EncodeInput input, Map<EncodeHintType, Object> hints) throws WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        if (input.version > 0) {
            hints.put(EncodeHintType.QR_VERSION, input.version);
            try {
                return writer.encode(input.publicData, BarcodeFormat.QR_CODE, input.qrSize, input.qrSize, hints);
            } catch (WriterException tooLong) {
                hints.remove(EncodeHintType.QR_VERSION);
            }
        }
        return writer.encode(input.publicData, BarcodeFormat.QR_CODE, input.qrSize, input.qrSize, hints);
    }
}
