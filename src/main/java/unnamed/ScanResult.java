/*
 * Record of one scan result, filled field by field from a JSON object and then queried to classify
 * it. resultType picks shop, item or activity. scannerText is checked for Alipay prefixes and
 * share suffixes, and scanCodeType separates two-dimensional codes from the rest. getDisplayUrl
 * combines these checks in a fixed order to choose the field to show.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 
 * <p>
 * 扫描结果数据类.
 * </p>
 */
public class ScanResult extends ScanResultBase {

	public String extraInfo;

	public String extraData;

	public String resultType;

	public String content;

	public String actionType;

	public String targetUrl;

	public String sellerId;

	public String sellerNick;

	/**
	 * 扫码后返回的内容。
	 */
	public String scannerText;

	public String scanCodeType;

	public String date;

	public String primaryKey;

	public String imageUrl;

	public String keyword;

	public String bannerId;
	
	public ScanResult(){}

	/**
	 * optString returns an empty string, not null, for a missing key, so a parsed result has none
	 * of these fields null, while a null json leaves all of them null. imageUrl is read from the
	 * key imageURL, and extraInfo and extraData are not read here.
	 */
	public ScanResult(JSONObject json) {
		if (json != null) {
			this.resultType = json.optString("resultType");
			this.content = json.optString("content");
			this.actionType = json.optString("actionType");
			this.targetUrl = json.optString("targetUrl");
			this.sellerId = json.optString("sellerId");
			this.sellerNick = json.optString("sellerNick");
			this.scannerText = json.optString("scannerText");
			this.scanCodeType = json.optString("scanCodeType");
			this.date = json.optString("date");
			this.primaryKey = json.optString("primaryKey");
			this.imageUrl = json.optString("imageURL");
			this.keyword = json.optString("keyword");
			this.bannerId = json.optString("bannerId");
		}
	}
	
	public boolean isShop() {
		return ("shop".equals(resultType));
	}
		
	public boolean isItem() {
		return "item".equals(resultType);
	}
	
	/**
	 * 支付宝付款码
	 */
	public boolean isAlipayCode() {
		// True for any of the three prefixes, even when nothing follows a URL prefix, because the
		// empty remainder is still non-null.
		return extractAlipayCode(scannerText) != null;
	}
	
	/**
	 * 从不同的扫描的内容提取出支付宝付款码
	 */
	public String extractAlipayCode(String scanText) {
		String txt = null;
		
		boolean isAlipayTxt = scanText.startsWith("[Alipay]:");
		boolean isAlipayUrl = scanText.startsWith("https://qr.alipay.com/");
		boolean isAlipayUrlNoSSL = scanText.startsWith("http://qr.alipay.com/");
		
		if (isAlipayTxt) {
			txt = scanText;
		} else if (isAlipayUrl) {
			txt = scanText.subSequence("https://qr.alipay.com/".length(), scanText.length()).toString();
		} else if (isAlipayUrlNoSSL) {
			txt = scanText.subSequence("http://qr.alipay.com/".length(), scanText.length()).toString();
		}
		return txt;
	}
	
	public boolean isActivity() {
		return ("activity".equals(resultType));
	}
	
	/**
	 * A text ending in #sa=share.lottery gets that suffix back whether or not it contains &shareId
	 * and &uid; those markers only decide whether the coupon check is skipped, and that check
	 * cannot match such a text anyway. Otherwise a text ending in #sa=share.coupon returns that
	 * suffix, and anything else returns the empty string. scannerText must be non-null. For
	 * example, x#sa=share.coupon (17 characters against 16) gives the coupon suffix.
	 */
	public String getShareVersion() {
		String shareVersion = "";
		
		/**
		 * 检验生成的码是中奖信息，一下面条件为准
		 * 
		 */
		if("#sa=share.lottery".length() < this.scannerText.length()){
			boolean  is1111 = false;
			// Takes the last suffix-length characters. Because of the strict length check, a text
			// that equals the suffix exactly is not matched.
			String finalTxt = this.scannerText.substring(this.scannerText.length() - "#sa=share.lottery".length(), this.scannerText.length());

			boolean containsShareId = this.scannerText.contains("&shareId");
			boolean containsUid = this.scannerText.contains("&uid");
			
			if("#sa=share.lottery".equals(finalTxt)) {
				if(containsShareId && containsUid) {
					is1111 = true;
				}
				shareVersion ="#sa=share.lottery";
			} 
			
			if(is1111) {
				return shareVersion;
			}
			
		}
		
		/**
		 * 检验生成的码是优惠券信息，一下面条件为准
		 * 
		 */
		if("#sa=share.coupon".length() < this.scannerText.length()){
			String finalTxt = this.scannerText.substring(this.scannerText.length() - "#sa=share.coupon".length(), this.scannerText.length());

			boolean containsShareId = this.scannerText.contains("&shareId");
			boolean containsUid = this.scannerText.contains("&uid");
			
			if("#sa=share.coupon".equals(finalTxt)) {
				shareVersion ="#sa=share.coupon";
			} 
			
		}
		return shareVersion;
	}
	
	/**
	 * True unless the row is a two-dimensional code (type "1", "64" in an older numbering); also
	 * true when scanCodeType is null.
	 */
	public boolean isNotQrCodeType() {
		return !"1".equalsIgnoreCase(scanCodeType);
	}
	
	/**
	 * The order of checks matters. isAlipayCode needs a non-null scannerText. For types other than
	 * "1" (isNotQrCodeType), content that is blank after trimming falls back to scannerText.
	 */
	public String getDisplayUrl () {
		if(isShop()) {
			return sellerNick;
		} else if(isItem()) {
			return content;
		} else if(isActivity()) {
			return targetUrl;
		} else if(isAlipayCode()){
			return content;
		} else {
			// Example: scanCodeType "2" with content of two spaces shows scannerText, while
			// content abc shows abc; scanCodeType "1" always shows scannerText.
			return isNotQrCodeType() ?
					content != null && !"".equals(content.trim()) ? content : scannerText
					: scannerText;
		}
	}
	
}
