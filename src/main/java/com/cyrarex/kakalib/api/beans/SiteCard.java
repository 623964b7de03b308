package com.cyrarex.kakalib.api.beans;

/** Card 2: a web site, with its link. */
public class SiteCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }
}
