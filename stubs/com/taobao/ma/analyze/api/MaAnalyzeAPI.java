package com.taobao.ma.analyze.api;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.taobao.ma.common.result.MaType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Decoder;
import unnamed.MaResult;
import unnamed.MaResultUtils;
import unnamed.WrapperResult;

/**
 * Stand-in for the code SDK's analysis API (the SDK itself is not served): finds and reads the code
 * with com.google.zxing:core, fills a WrapperResult and hands it to the registered result parsers.
 * Codes zxing reads: QR, Data Matrix, EAN/UPC, Code 128/39/93, ITF, Codabar. The SDK's own QR variants
 * (Gen3, anti-fake, 4G) carry data zxing cannot see; they are read as plain QR codes.
 */
public class MaAnalyzeAPI {

    private static final List<Decoder> parsers = new ArrayList<Decoder>();

    /** Adds a parser; one of each class is kept, in the order they first came. */
    public static synchronized void registerResultParser(Decoder parser) {
        if (parser == null) {
            return;
        }
        for (Decoder d : parsers) {
            if (d.getClass() == parser.getClass()) {
                return;
            }
        }
        parsers.add(parser);
    }

    /**
     * Reads the code inside region of image (NV21 or YUY2) among the given types, and returns what the
     * first parser makes of it; null when no code is found or nothing could be read.
     */
    public static MaResult decode(YuvImage image, Rect region, MaType... types) {
        try {
            WrapperResult source = analyze(image, region, types);
            if (source == null) {
                return null;
            }
            List<Decoder> current;
            synchronized (MaAnalyzeAPI.class) {
                current = new ArrayList<Decoder>(parsers);
            }
            for (Decoder parser : current) {
                MaResult result = parser.decode(source);
                if (result != null) {
                    return result;
                }
            }
        } catch (RuntimeException e) {
            // a bad frame, region or parser: no result
        }
        return null;
    }

    private static WrapperResult analyze(YuvImage image, Rect region, MaType... types) {
        if (image == null) {
            return null;
        }
        Set<BarcodeFormat> formats = formatsOf(types);
        if (formats.isEmpty()) {
            return null;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        Rect r = region == null ? new Rect(0, 0, width, height) : new Rect(region);
        if (!r.intersect(0, 0, width, height)) {
            return null;
        }
        byte[] luminance = luminanceOf(image);
        if (luminance == null || luminance.length < width * height) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        LuminanceSource source = new PlanarYUVLuminanceSource(luminance, width, height,
                r.left, r.top, r.width(), r.height(), false);
        Result result = read(reader, source);
        if (result == null) {
            // a bar code held across a portrait screen lies upright in the landscape frame
            source = rotated(source.getMatrix(), r.width(), r.height());
            result = read(reader, source);
        }
        return result == null ? null : wrap(result);
    }

    private static Result read(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static LuminanceSource rotated(byte[] y, int width, int height) {
        byte[] out = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                out[col * height + (height - 1 - row)] = y[row * width + col];
            }
        }
        return new PlanarYUVLuminanceSource(out, height, width, 0, 0, height, width, false);
    }

    private static byte[] luminanceOf(YuvImage image) {
        byte[] data = image.getYuvData();
        if (image.getYuvFormat() == ImageFormat.YUY2) {
            // Y0 U Y1 V: every other byte is a luminance sample
            byte[] y = new byte[data.length / 2];
            for (int i = 0; i < y.length; i++) {
                y[i] = data[i * 2];
            }
            return y;
        }
        return data;
    }

    private static Set<BarcodeFormat> formatsOf(MaType... types) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (types == null) {
            return formats;
        }
        for (MaType type : types) {
            if (type == null) {
                continue;
            }
            switch (type) {
                case PRODUCT:
                    formats.add(BarcodeFormat.EAN_13);
                    formats.add(BarcodeFormat.EAN_8);
                    formats.add(BarcodeFormat.UPC_A);
                    formats.add(BarcodeFormat.UPC_E);
                    break;
                case EXPRESS:
                case MEDICINE:
                    formats.add(BarcodeFormat.CODE_128);
                    formats.add(BarcodeFormat.CODE_39);
                    formats.add(BarcodeFormat.CODE_93);
                    formats.add(BarcodeFormat.ITF);
                    formats.add(BarcodeFormat.CODABAR);
                    break;
                case QR:
                    // the two-dimensional family (decode type 1) holds Data Matrix as a sub type
                    formats.add(BarcodeFormat.QR_CODE);
                    formats.add(BarcodeFormat.DATA_MATRIX);
                    break;
                case DM:
                    formats.add(BarcodeFormat.DATA_MATRIX);
                    break;
                default:
                    // GEN3, TB_ANTI_FAKE, TB_4G ride on QR codes
                    formats.add(BarcodeFormat.QR_CODE);
                    break;
            }
        }
        return formats;
    }

    private static WrapperResult wrap(Result result) {
        String text = result.getText();
        int decodeType;
        int decodeSubType = 0;
        int extraSubType = 0;
        switch (result.getBarcodeFormat()) {
            case QR_CODE:
                decodeType = 1;
                decodeSubType = 512;
                break;
            case DATA_MATRIX:
                decodeType = 1;
                decodeSubType = 1024;
                break;
            case EAN_13:
            case EAN_8:
            case UPC_A:
            case UPC_E:
                decodeType = 0;
                break;
            default:
                decodeType = 2;
                if (MaResultUtils.isValidCodeText(text)) {
                    extraSubType = 2050;
                }
                break;
        }
        return new WrapperResult(decodeType, decodeSubType, extraSubType, text, null, null);
    }
}
