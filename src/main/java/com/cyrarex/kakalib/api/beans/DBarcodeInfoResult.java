/*
 * Web-link result built from a DBarcodeResult. The constructor takes the link from whichever of
 * seven known card types the result carries, sets the type to WEB and copies the security flag.
 * The isUrl checks compare that flag with the W, B and U constants, and each returns false when
 * the flag is null or any other value. The no-argument constructor leaves all fields null, to be
 * filled through the setters.
 */
package com.cyrarex.kakalib.api.beans;

public class DBarcodeInfoResult extends BaseResult {

    private String content;	
    private String type;
    private String security;
    public static final String TYPE_CRD = "CRD";
    public static final String TYPE_TXT = "TXT";
    public static final String TYPE_WEB = "WEB";

    public static final String SECURITY_WHITE = "W";
    public static final String SECURITY_BLACK = "B";
    public static final String SECURITY_UNKNOWN = "U";

	private static final long serialVersionUID = 6528861001043473361L;

	public DBarcodeInfoResult() {

    }

    public DBarcodeInfoResult(DBarcodeResult dBarcodeResult) {
        // The link stays empty when the card is null or of another type, because instanceof is
        // false for null. The result is then a WEB type with empty content. A null argument throws
        // NullPointerException on the next line.
        String link = "";
        BaseCard card = dBarcodeResult.getCard();
        if (card instanceof SiteCard) {
            SiteCard mCard = (SiteCard) card;
            link = mCard.getLink();
        } else if (card instanceof TaoShopCard) {
            TaoShopCard mCard = (TaoShopCard) card;
            link = mCard.getLink();
        } else if (card instanceof TaoItemCard) {
            TaoItemCard mCard = (TaoItemCard) card;
            link = mCard.getLink();
        } else if (card instanceof TaoWeCard) {
            TaoWeCard mCard = (TaoWeCard) card;
            link = mCard.getLink();
        } else if (card instanceof ExtensionCard) {
            ExtensionCard mCard = (ExtensionCard) card;
            link = mCard.getLink();
        } else if (card instanceof MediaCard) {
            MediaCard mCard = (MediaCard) card;
            link = mCard.getLink();
        } else if (card instanceof TaoCouponCard) {
            TaoCouponCard mCard = (TaoCouponCard) card;
            link = mCard.getLink();
        }
        setContent(link);
        setType(TYPE_WEB);
        setSecurity(dBarcodeResult.getSecurity());
    }


    public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }
    public boolean isUrlWhite() {
        return  SECURITY_WHITE.equals(getSecurity());
    }

    public boolean isUrlBlack() {
        return  SECURITY_BLACK.equals(getSecurity());
    }

    public boolean isUrlUnknow() {
        return  SECURITY_UNKNOWN.equals(getSecurity());
    }
}
