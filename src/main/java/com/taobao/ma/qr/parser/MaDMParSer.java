/*
 * Maps a decode result to a plain MaResult carrying its own type and text, but only when
 * MaResultUtils recognises the format, type and subtype as a DM code. Every other input returns
 * null, which is how callers detect a non-match.
 */
package com.taobao.ma.qr.parser;

import unnamed.Decoder;
import unnamed.MaResult;
import unnamed.MaResultUtils;
import unnamed.WrapperResult;

/**
 * 对DM码的判断处理类，返回结构描述，都封装在MaResult中
 */

public class MaDMParSer extends Decoder{
    /**
     * DM码处理接口函数，将wrapper数据对象进行内部处理，返回标准的MaResult结构化数据
     * @param source 传入的wrapper结构
     * @return  MaResult
     */
    @Override
    public MaResult decode(WrapperResult source) {
        MaResult rst = null; // 给出null， 方便外界判断返回结果
        if(!MaResultUtils.isDmType(source.format , source.type , source.subType)){
            return rst ;
        }

        rst = new MaResult(source.type , source.text);
        return rst;
    }
}
