package com.taobao.ma.qr.parser;

import unnamed.Decoder;
import unnamed.MaResult;
import unnamed.MaResultUtils;
import unnamed.WrapperResult;

/**
 * 普通二维码的处理类: only a plain QR code (format 1, type QR, sub type 512) is taken.
 */
public class MaQrParSer extends Decoder {
    @Override
    public MaResult decode(WrapperResult source) {
        if (!MaResultUtils.isQrSubType(source.format, source.type, source.subType)) {
            return null;
        }
        return new MaResult(source.type, source.text);
    }
}
