package com.cyrarex.kakalib.api.beans;

/** Card 11: a media page, with its link. */
public class MediaCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private String link;

    public String getLink() {
        return link;
    }
}
