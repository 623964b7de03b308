package com.taobao.ma.qr.common.result;

import com.taobao.ma.common.result.MaType;

import unnamed.MaResult;

/** An anti-fake code: its text plus the hidden data printed in the code image. */
public class MaTBAntiFakeResult extends MaResult {
    public final String hiddenData;

    public MaTBAntiFakeResult(MaType type, String text, String hiddenData) {
        super(type, text);
        this.hiddenData = hiddenData;
    }
}
