/*
 * Converts a decode result into a Ma4GResult when MaResultUtils accepts its format, type and
 * subtype as a 4G code, and returns null otherwise.
 */
package com.taobao.ma.qr.parser;

import android.util.Base64;

import com.taobao.ma.qr.common.result.Ma4GResult;

import unnamed.Decoder;
import unnamed.MaResult;
import unnamed.MaResultUtils;
import unnamed.WrapperResult;

/**
 * 4G防伪码的处理类，外界调用只需要关注，返回的 Ma4GResult结构描述即可
 */

public class Ma4GParSer extends Decoder{
    /**
     * 4G防伪码识别
     * @return  注意，有可能返回null！
     */
    @Override
    public MaResult decode(WrapperResult source) {
        Ma4GResult rst = null; //这里一定要给出null， 方便外界对识别结果的判断


        if(!MaResultUtils.isTb4gType(source.format , source.type , source.subType)){
            return rst;
        }

        // Base64.DEFAULT wraps long output with line breaks, so the signature string may contain
        // newlines that callers must allow for.
        String signature = Base64.encodeToString(source.signature, Base64.DEFAULT);// 把二进制的签名数据变为string, 方便上层使用
        rst = new Ma4GResult(source.type, source.text, signature);
        return rst;
    }
}
