package com.cyrarex.kakalib.api.beans;

/** Card 5: an item, with its link. */
public class TaoItemCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }
}
