/*
 * Product view over a BarcodeResult's card list. The title, picture, offline price, online price
 * and online title are filled lazily: each getter runs parseCards when its own field is empty.
 * parseCards reads each card's number and copies fields by it: 1 gives title and picture, 4 gives
 * the offline price of the first auction, and 7 to 9 give the online price and title of auctions
 * flagged lowest. The price getters parse the stored strings and throw a checked Exception, which
 * hasAnyPrice absorbs.
 */
package com.cyrarex.kakalib.api.beans;

import android.text.TextUtils;

import java.util.List;

/**
 * 
 * 标示商品信息
 * 
 */
public class ProductInfo extends BarcodeResult {

    private static final long serialVersionUID = -972301950771611348L;

    /**
     * 标示商品图片的 Url 地址
     */
    private String pic = null;

    /**
     * 标示商品标题
     */
    private String title = null;

    public String getPic() {
        // If the cards carry no picture either, parseCards runs again on every call.
        if (TextUtils.isEmpty(pic)) {
            parseCards();
        }
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        if (TextUtils.isEmpty(title)) {
            parseCards();
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 表示此商品有没有搜索关键字 有返回 true， 没有返回 false
     */
    public boolean hasKeyWord() {
        return !TextUtils.isEmpty(getKeyword());
    }

    // 表示此商品是否有价格
    // 1.有返回true
    // 2.没有返回false
    public boolean hasAnyPrice() {
        boolean returned = false;
        float offLinePrice = -1;
        try {
            offLinePrice = getOffLinePrice();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        float onLinePrice = -1;
        try {
            onLinePrice = getOnLinePrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: offline "12.5" with no online price gives 12.5 and -1, so the result is true. A
        // price of "0" on both sides counts as no price.
        if (offLinePrice > 0 || onLinePrice > 0) {
            returned = true;
        }
        return returned;
    }

    private String offLinePrice = null;

    public float getOffLinePrice() throws Exception {

        if (TextUtils.isEmpty(offLinePrice)) {
            parseCards();
        }

        try {
            // A price that is still null makes parseFloat throw NullPointerException, which passes
            // this catch unchanged. Only malformed text becomes NoOffLinePrice.
            return Float.parseFloat(offLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new Exception("NoOffLinePrice");
        }
    }

    public void setOffLinePrice(String offLinePrice) {
        this.offLinePrice = offLinePrice;
    }

    private String onLinePrice = null;

    public float getOnLinePrice() throws Exception {
        if (TextUtils.isEmpty(onLinePrice)) {
            parseCards();
        }

        try {
            return Float.parseFloat(onLinePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            throw new Exception("NoOnLinePrice");
        }
    }

    public void setOnLinePrice(String onLinePrice) {
        this.onLinePrice = onLinePrice;
    }

    private String onLineTitle = null;

    public String getOnLineTitle() {
        if (TextUtils.isEmpty(onLineTitle)) {
            parseCards();
        }
        return onLineTitle;
    }

    public void setOnLineTitle(String onLineTitle) {
        this.onLineTitle = onLineTitle;
    }

    /**
     * Each run writes to the fields from the cards again, overwriting values set through setters,
     * whenever any getter finds its own field empty.
     */
    public void parseCards() {

        List<BaseCard> mCardList = getCardList();
        if (null != mCardList && mCardList.size() > 0) {
            for (BaseCard card : mCardList) {
                int cardNo = 0;
                try {
                    // A card number that is not an integer leaves cardNo at 0. That matches no
                    // case, so the card is skipped.
                    cardNo = Integer.parseInt(card.getCardNo());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                switch (cardNo) {
                    case 1:

                        // The casts assume the card number matches the card class; a mismatched
                        // card throws ClassCastException.
                        ProductCard productCard = (ProductCard) card;
                        setTitle(productCard.getTitle());
                        setPic(productCard.getPic());

                        break;
                    case 4:
                        PriceCard mPriceCard = (PriceCard) card;
                        // Uses only the first auction's price; an empty or missing auction list
                        // leaves it unset.
                        if (null != mPriceCard.getAuctionList() && mPriceCard.getAuctionList().size() > 0) {
                            setOffLinePrice(mPriceCard.getAuctionList().get(0).getPrice());
                        }

                        break;
                    case 7:
                    case 8:
                    case 9:
                        PriceCard mOnPriceCard = (PriceCard) card;
                        // A later card numbered 7 to 9 overwrites the online values set by an
                        // earlier one.
                        setLowest(mOnPriceCard.getAuctionList());

                        break;
                }
            }

        }
    }

    private void setLowest(List<Auction> auctionList) {
        if (null != auctionList && auctionList.size() > 0) {
            for (Auction auction : auctionList) {
                // When several auctions are flagged lowest, the last one wins, because each match
                // overwrites both fields. If none is flagged, the earlier values stay.
                if ("1".equals(auction.getLowest())) {
                    setOnLinePrice(auction.getPrice());
                    setOnLineTitle(auction.getTitle());
                }
            }
        }
    }
}
