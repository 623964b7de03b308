/*
 * Gson reads every BaseCard through ByCardNo, which looks at the JSON "cardNo" and then parses the
 * same object again as the matching subclass. Lists of cards, as in BarcodeResult and
 * DBarcodeResult, therefore hold subclass objects. Callers can check cardNo or instanceof to reach
 * the fields of each kind.
 */
package com.cyrarex.kakalib.api.beans;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.lang.reflect.Type;

/**
 * One card of a search answer. Its kind is given by cardNo: 1 product, 4 offline price, 7-9 online
 * prices, 2 site, 3 shop, 5 item, 6 we-shop, 10 extension, 11 media, 12 coupon; others stay plain.
 */
@JsonAdapter(BaseCard.ByCardNo.class)
public class BaseCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardNo;

    public String getCardNo() {
        return cardNo;
    }

    /** Reads a card as the kind its cardNo names. */
    static class ByCardNo implements JsonDeserializer<BaseCard> {
        /**
         * A plain Gson, built without the adapter, parses the chosen subclass.
         */
        private static final Gson GSON = new Gson();

        @Override
        public BaseCard deserialize(JsonElement json, Type type, JsonDeserializationContext context)
                throws JsonParseException {
            JsonElement no = json.getAsJsonObject().get("cardNo");
            // A missing or JSON-null cardNo becomes "", which falls to the default branch. The
            // element must be a JSON object, or getAsJsonObject throws.
            String cardNo = no == null || no.isJsonNull() ? "" : no.getAsString();
            Class<? extends BaseCard> kind;
            switch (cardNo) {
                case "1": kind = ProductCard.class; break;
                case "2": kind = SiteCard.class; break;
                case "3": kind = TaoShopCard.class; break;
                case "4": case "7": case "8": case "9": kind = PriceCard.class; break;
                case "5": kind = TaoItemCard.class; break;
                case "6": kind = TaoWeCard.class; break;
                case "10": kind = ExtensionCard.class; break;
                case "11": kind = MediaCard.class; break;
                case "12": kind = TaoCouponCard.class; break;
                default:
                    // An unknown code such as "13" gives a bare BaseCard that keeps only the code,
                    // so callers can still read it and skip the card.
                    BaseCard card = new BaseCard();
                    card.cardNo = cardNo;
                    return card;
            }
            // The whole object is parsed, so the subclass fields and the inherited cardNo are both
            // filled. For example, {"cardNo":"8","auctionList":[...]} becomes a PriceCard with its
            // offers.
            return GSON.fromJson(json, kind);
        }
    }
}
