/*
 * Holds the request parameters for the AR scan call as a plain data object that the mtop SDK can
 * take through its IMTOPDataObject interface. The endpoint name, version and two flags sit beside
 * the scan inputs: recognition type, image, reliability, cutout flag and match mode. Each field
 * has one getter and one setter that read or write it directly, with no checks, so every value
 * stays exactly as last set.
 */
package com.tmall.wireless.scanner.arscan.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTmwArScanRequest implements IMTOPDataObject {

    /**
     * Name and version start as fixed strings, but their setters let one instance replace them.
     */
    private String API_NAME = "mtop.tmw.ar.scan";
    private String VERSION = "1.0";
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;

    /**
     * 识别类型
     */
    private String bizType = null;

    /**
     * 扫描传入的图片
     */
    private String imgData = null;

    /**
     * 识别的准确度，默认值为0
     */
    private double reliability = 0;

    /**
     * 是否需要扣取的图片信息回传
     */
    private boolean needCutoutImage = false;

    /**
     * Like bizType and imgData, this stays null until set.
     */
    private String matchMode = null;


    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public double getReliability() {
        return reliability;
    }

    /**
     * Stored as given, with no range check here.
     */
    public void setReliability(double reliability) {
        this.reliability = reliability;
    }

    public boolean isNeedCutoutImage() {
        return needCutoutImage;
    }

    public void setNeedCutoutImage(boolean needCutoutImage) {
        this.needCutoutImage = needCutoutImage;
    }

    public String getMatchMode() {
        return matchMode;
    }

    public void setMatchMode(String matchMode) {
        this.matchMode = matchMode;
    }
}
