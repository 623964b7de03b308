package com.cyrarex.kakalib.api.beans;

/**
 * A barcode search answer for the shop: prices (each ends with one unit character), picture
 * and keyword.
 */
public class TBBarcodeResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private String offline;
    private String online;
    private String pic;
    private String keyword;

    public String getOffline() {
        return offline;
    }

    public String getOnline() {
        return online;
    }

    public String getPic() {
        return pic;
    }

    public String getKeyword() {
        return keyword;
    }
}
