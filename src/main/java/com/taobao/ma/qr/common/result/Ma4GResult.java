package com.taobao.ma.qr.common.result;

import com.taobao.ma.common.result.MaType;

import unnamed.MaResult;

/** A 4G anti-fake code: its text plus its signature (Base64). */
public class Ma4GResult extends MaResult {
    public final String signature;

    public Ma4GResult(MaType type, String text, String signature) {
        super(type, text);
        this.signature = signature;
    }
}
