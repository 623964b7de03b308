package com.cyrarex.kakalib.api.beans;

/** Card 10: an extension page, with its link. */
public class ExtensionCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }
}
