/*
 * Holds the anti-fake check result for a scanned code, filled either from a JSON response or,
 * through createUncertified, as a fixed not-certified result. getTrustType maps the trust string
 * to the AntiFakeTrust enum.
 */
package com.tmall.wireless.scanner.codescan.network;

import android.text.TextUtils;

import org.json.JSONObject;

public class TMAntiFakeCheckData {
    /**
     * Sets trust to "2", which getTrustType reports as FAKE, and leaves the remaining fields null.
     */
    public static TMAntiFakeCheckData createUncertified() {
        TMAntiFakeCheckData data = new TMAntiFakeCheckData();
        data.trust = "2";
        data.certificationInfo = "该商品二维码未经官方认证";
        return data;
    }

    public String compatibleLink;
    public String trust;
    public String brandLogo;
    public String platformLogo;
    public String itemName;
    public String serialNum;
    public String productionDate;
    public String placeOrigin;
    public String waterMarkUrl;
    public String isvUrl;
    public String scanCount;
    public String certificationInfo;

    private TMAntiFakeCheckData() {
    }

    /**
     * optString returns an empty string for a missing key, so fields built here are not null,
     * unlike those from createUncertified.
     */
    public TMAntiFakeCheckData(JSONObject data) {
        compatibleLink = data.optString("compatibleLink");
        trust = data.optString("trust");
        brandLogo = data.optString("brandLogo");
        platformLogo = data.optString("paltformLogo");
        itemName = data.optString("itemName");
        serialNum = data.optString("serialNum");
        productionDate = data.optString("productionDate");
        placeOrigin = data.optString("placeOrigin");
        waterMarkUrl = data.optString("waterMarkUrl");
        isvUrl = data.optString("isvUrl");
        scanCount = data.optString("scanCount");
        certificationInfo = data.optString("certificationInfo");
    }

    /**
     * Only "1" gives AUTHENTIC and "2" gives FAKE; an empty, null or other trust value returns
     * null, so callers must handle a null result.
     */
    public AntiFakeTrust getTrustType() {
        AntiFakeTrust antiFakeTrust = null;
        if (TextUtils.equals("1", trust)) {
            antiFakeTrust = AntiFakeTrust.AUTHENTIC;
        } else if (TextUtils.equals("2", trust)) {
            antiFakeTrust = AntiFakeTrust.FAKE;
        }
        return antiFakeTrust;
    }

    public static enum AntiFakeTrust {
        AUTHENTIC, FAKE
    }
}
