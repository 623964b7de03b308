package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** One offer of a price card; lowest is "1" for the lowest offer. */
public class Auction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String price;
    private String title;
    private String lowest;

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getLowest() {
        return lowest;
    }
}
