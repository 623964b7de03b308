package com.cyrarex.kakalib.api.beans;

import java.util.List;

/** Cards 4 (offline) and 7-9 (online): the offers with their prices. */
public class PriceCard extends BaseCard {
    private static final long serialVersionUID = 1L;

    private List<Auction> auctionList;

    public List<Auction> getAuctionList() {
        return auctionList;
    }
}
