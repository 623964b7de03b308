package com.cyrarex.kakalib.api.beans;

/** Card 12: a coupon, with its link. */
public class TaoCouponCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }
}
