package com.cyrarex.kakalib.api.beans;

/** Card 3: a shop, with its link. */
public class TaoShopCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }
}
