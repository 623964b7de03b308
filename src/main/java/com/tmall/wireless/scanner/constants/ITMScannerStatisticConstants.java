/*
 * Statistics names and source codes for scanner events, layered on the scanner keys.
 */
package com.tmall.wireless.scanner.constants;

public interface ITMScannerStatisticConstants extends ITMScannerConstants {
	/** 扫描登录 */
	public static final String SCAN_LOGIN = "scanQRcodeLogin";
	public static final String CT_SCAN_SUCCESS = "Result-ScanSuccess ";
	public static final int EVENT_PAGE = 23500;

	/** 扫描sourcetype */
	public final static int SOURCE_SCANER = 65536 * 6;
	/**
	 * Source types are multiples of 65536 (1 << 16), so 13 becomes 851968. Sub-source values such
	 * as 5 * 256 = 1280 stay below bit 16.
	 */
	public static final int SOURCE_BANNDER_PUSH = 65536 * 13;
	public final static int SOURCE_FM = 65536 * 15;

	public final static String KEY_STA_BANNERID = "bannerID";
	public final static String KEY_STA_SHOPID = "shopID";
	/** 从收藏页进入的 */
	public final static int SUB_SOURCE_SHOP_ITEM_FAV = 5 * 256;
	public final static String KEY_STA_KEYWORD = "keyword";
	public final static String KEY_STA_SOURCETYPE = "sourceType";

	/** 列表类型 */
	public static final String LISTTYPE_SCAN = "扫描";
}
