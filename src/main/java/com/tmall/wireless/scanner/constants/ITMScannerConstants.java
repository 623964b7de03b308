/*
 * Intent and bundle keys, a User-Agent header name and value, and http/https pairs of the shop's
 * QR and mobile-site URL prefixes shared by the scanner.
 */
package com.tmall.wireless.scanner.constants;

import com.tmall.wireless.common.core.ITMBaseConstants;

public interface ITMScannerConstants extends ITMBaseConstants {

	public static final String KEY_LOAD_TYPE = "load_type";
	public static final String KEY_LOAD_STYLE = "load_style";
	public static final String KEY_ACTIONBAR_TITLE = "actionbar_title";
	public static final String KEY_URL = "url";
	public static final String KEY_USER_AGENT = "User-Agent";
	public static final String KEY_USER_AGENT_VALUE = "shop_android";
	/**
	 * Each QR prefix starts with the bare site prefix below it, so a URL matching the QR prefix
	 * also matches the site prefix. The TAG2 pair repeats both over https.
	 */
	public static final String TMALL_RQCODE_URL_PREFIX = "http://m.shop.example/qr/";
	public static final String TMALL_WAP_TMALL_URL_PREFIX = "http://m.shop.example/";
	public static final String TMALL_RQCODE_URL_PREFIX_TAG2 = "https://m.shop.example/qr/";
	public static final String TMALL_WAP_TMALL_URL_PREFIX_TAG2 = "https://m.shop.example/";

	public static final String TMALL_RQCODE_URL_SUFFIX = "#sa=shopview";
	
	public static final String KEY_INTENT_SCAN_HISTORY_ID = "key_intent_scan_history_id";
	
	public static final String KEY_INTENT_FROM_YUEXIANGPAI = "key_intent_from_yuexiangpai";

}
