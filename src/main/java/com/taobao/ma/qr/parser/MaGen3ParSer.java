/*
 * Passes a decode result through as a MaResult of its type and text only when MaResultUtils
 * classifies its format, type and subtype as a third-generation code; any other input yields null.
 */
package com.taobao.ma.qr.parser;

import unnamed.Decoder;
import unnamed.MaResult;
import unnamed.MaResultUtils;
import unnamed.WrapperResult;

/**
 * 第三代码的处理函数类
 */

public class MaGen3ParSer extends Decoder{
    @Override
    public MaResult decode(WrapperResult source) {
        MaResult rst = null;// 给出null， 方便外界判断返回结果

        if(!MaResultUtils.isGen3Type(source.format , source.type , source.subType)){
            return rst;
        }

        rst = new MaResult(source.type , source.text);// 直接返回readablestring
        return rst;
    }
}
