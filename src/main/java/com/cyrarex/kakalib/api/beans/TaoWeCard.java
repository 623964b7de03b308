package com.cyrarex.kakalib.api.beans;

/** Card 6: a we-shop page, with its link. */
public class TaoWeCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }
}
