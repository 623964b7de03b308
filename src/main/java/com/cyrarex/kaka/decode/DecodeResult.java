package com.cyrarex.kaka.decode;

/**
 * A code found in a frame: its text, its kind (TYPE_BARCODE for a product barcode, TYPE_QRCODE for
 * a QR code) and the box it was found in, in preview coordinates.
 */
public class DecodeResult {

    public static final int TYPE_BARCODE = 0;
    public static final int TYPE_QRCODE = 1;

    public int type;
    public String content;
    public int x;
    public int y;
    public int width;
    public int height;

    public DecodeResult(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
