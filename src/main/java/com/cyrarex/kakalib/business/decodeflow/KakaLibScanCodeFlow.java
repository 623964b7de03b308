/*
 * Plugs barcode and QR decoding into the scan controller's decode flow. Each frame is cut to a
 * centre region and passed to MaAnalyzeAPI, asking only for QR and product codes. A hit becomes a
 * DecodeResult whose box is the whole searched region, not the code's own outline.
 */
package com.cyrarex.kakalib.business.decodeflow;

import android.graphics.Rect;
import android.graphics.YuvImage;

import com.cyrarex.kaka.decode.DecodeResult;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.bar.parser.MaBarParSer;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;

import unnamed.ImageWrapper;
import unnamed.MaResult;
import unnamed.ScanController;
import unnamed.ScanDecodeFlow;

/**
 * The scan screen's barcode and QR flow: decodes the centre three quarters of a frame (the scan
 * box) with MaAnalyzeAPI; a hit is a DecodeResult whose box is that region.
 */
public class KakaLibScanCodeFlow extends ScanDecodeFlow {

    public KakaLibScanCodeFlow(String flowName, ScanController controller) {
        super(flowName, controller);
        // Both parsers are registered before any frame is decoded, so decode can turn raw hits
        // into bar and QR results.
        MaAnalyzeAPI.registerResultParser(new MaBarParSer());
        MaAnalyzeAPI.registerResultParser(new MaQrParSer());
    }

    @Override
    public Object decodeFrame(ImageWrapper wrapper) {
        YuvImage image = wrapper.getYuvImage();
        int w = image.getWidth();
        int h = image.getHeight();
        // One eighth is cut from each edge. For a 1280x720 frame this is Rect(160, 90, 1120, 630),
        // a 960x540 box.
        Rect region = new Rect(w / 8, h / 8, w - w / 8, h - h / 8);
        MaResult result = MaAnalyzeAPI.decode(image, region, MaType.QR, MaType.PRODUCT);
        // A null result or one without text means no code was found, and the frame yields null.
        if (result == null || result.text == null) {
            return null;
        }
        // Only PRODUCT maps to TYPE_BARCODE; every other type, QR included, becomes TYPE_QRCODE.
        DecodeResult decodeResult = new DecodeResult(result.type == MaType.PRODUCT
                ? DecodeResult.TYPE_BARCODE : DecodeResult.TYPE_QRCODE, result.text);
        decodeResult.x = region.left;
        decodeResult.y = region.top;
        decodeResult.width = region.width();
        decodeResult.height = region.height();
        return decodeResult;
    }
}
