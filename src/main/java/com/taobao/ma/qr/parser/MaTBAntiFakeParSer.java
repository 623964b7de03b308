/*
 * Wraps a decode result in a MaTBAntiFakeResult, keeping its type, text and extra data, when
 * MaResultUtils accepts its format and type as an anti-fake code. The subtype is not checked, and
 * any other input yields null.
 */
package com.taobao.ma.qr.parser;

import com.taobao.ma.qr.common.result.MaTBAntiFakeResult;

import unnamed.Decoder;
import unnamed.MaResult;
import unnamed.MaResultUtils;
import unnamed.WrapperResult;

/**
 * 官方防伪码的处理类
 */

public class MaTBAntiFakeParSer extends Decoder{
    @Override
    public MaResult decode(WrapperResult source) {
        MaResult rst = null; // 给出null， 方便外界判断返回结果

        if(!MaResultUtils.isTbAntiFakeType(source.format , source.type)){
            return rst;
        }

        rst = new MaTBAntiFakeResult(source.type , source.text, source.extra);
        return rst;
    }
}
