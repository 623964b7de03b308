/*
 * Turns a raw linear-code decode result into a MaResult, with its type mapped by
 * MaResultUtils.toMaType, when its format and subtype count as a product code; any other input
 * yields null.
 */
package com.taobao.ma.bar.parser;

import unnamed.Decoder;
import unnamed.MaResult;
import unnamed.MaResultUtils;
import unnamed.WrapperResult;

/**
 * 将线形码数据 标准化为 统一的码结构
 */

public class MaBarParSer extends Decoder{
    @Override
    public MaResult decode(WrapperResult source) {
        MaResult rst = null; // 给出null， 方便外界判断返回结果

        if(!MaResultUtils.isProductCode(source.format , source.subType)){
            return rst;
        }

        rst = new MaResult(MaResultUtils.toMaType(source), source.text);

        return rst;
    }
}
