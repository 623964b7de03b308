/*
 * Builds the product landing-page URL for a scanned barcode in the same way as the drug trace
 * builder, but with type "1". The only check is that the barcode is non-empty, with no code-text
 * validation. Global parameters go in first and barcode and type last, a statistic is recorded,
 * and a null or empty barcode yields null.
 */
package com.taobao.ma.bar.business.api;

import com.taobao.ma.bar.business.helper.MaBarBusinessHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.MaGlobalConfig;
import unnamed.MaStatistics;
import unnamed.StringUtils;

/**
 * 条形码识别功能中， 商品条形码识别的API生成接口
 */
public class MaBarShoppingAPI{
    /**
     * 商品条形码着陆页URL生成接口, 如果失败，返回null
     */
    public static String getLandingPageUrl(String barcode){
        String rst = null;
        if(!StringUtils.isEmpty(barcode)){
            String baseUrl;
            if(MaGlobalConfig.getConfig().useWapa == true){
                baseUrl = "http://h5.pre.shop.example/qrbuy/sdk.html";
            }else {
                baseUrl = "http://h5.shop.example/qrbuy/sdk.html";
            }
            Map<String,String> params =  Collections.synchronizedMap(new LinkedHashMap<String, String>());
            // 首先放业务方数据
            params.putAll(MaGlobalConfig.params);
            // 业务数据后置, 保证不被篡改
            params.put("barcode" , barcode);
            params.put("type" , "1"); // 1：商品

            // 记录统计信息
            MaStatistics.record("barcode" , barcode);
            rst = MaBarBusinessHelper.buildUrl(baseUrl , params);
        }
        return rst;
    }
}
