package com.cyrarex.kakalib.api.beans;

/**
 * A link (2D code) search answer: the card of the link and its security, W, B or U.
 */
public class DBarcodeResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    private BaseCard card;
    private String security;

    public BaseCard getCard() {
        return card;
    }

    public String getSecurity() {
        return security;
    }
}
