package com.cyrarex.kakalib.api.beans;

import java.util.List;

/**
 * A barcode search answer: the barcode, its search keyword and the cards found for it.
 */
public class BarcodeResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private String barcode;
    private String keyword;
    private List<BaseCard> cardList;

    public String getBarcode() {
        return barcode;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<BaseCard> getCardList() {
        return cardList;
    }
}
