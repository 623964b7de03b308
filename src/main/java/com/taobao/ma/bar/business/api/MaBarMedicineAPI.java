/*
 * Builds the landing-page URL for a scanned drug trace barcode. The barcode must be non-empty and
 * pass MaResultUtils.isValidCodeText, or null is returned. Otherwise the global config picks the
 * base URL, caller parameters are merged with the barcode and type "2", a statistic is recorded,
 * and MaBarBusinessHelper.buildUrl joins the base URL and parameters.
 */
package com.taobao.ma.bar.business.api;

import com.taobao.ma.bar.business.helper.MaBarBusinessHelper;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.MaGlobalConfig;
import unnamed.MaResultUtils;
import unnamed.MaStatistics;
import unnamed.StringUtils;

/**
 * 条形码识别功能中， 药品追溯号扫描的API生成接口
 */
public class MaBarMedicineAPI{
    /**
     * 药品追溯号扫描url生成接口, 如果调用失败，返回null
     */
    public static String getMedicinePageUrl(String barcode){
        String rst = null;
        if(!StringUtils.isEmpty(barcode) && MaResultUtils.isValidCodeText(barcode)){
            String baseUrl ;
            if(MaGlobalConfig.getConfig().useWapa == true){
                baseUrl = "http://h5.pre.shop.example/qrbuy/sdk.html";
            }else {
                baseUrl = "http://h5.shop.example/qrbuy/sdk.html";
            }
            // LinkedHashMap keeps insertion order, so the global parameters come first and barcode
            // and type come last, replacing any same-named global keys.
            Map<String,String> params = Collections.synchronizedMap(new LinkedHashMap<String, String>());
            // 首先放业务方数据
            params.putAll(MaGlobalConfig.params);
            // 业务数据后置, 保证不被篡改
            params.put("barcode" , barcode);
            params.put("type" , "2"); // 2：药品追溯

            // 记录统计信息
            MaStatistics.record("barcode" , barcode);
            rst = MaBarBusinessHelper.buildUrl(baseUrl, params);
        }else {
            rst = null;
        }
        return rst;
    }
}
