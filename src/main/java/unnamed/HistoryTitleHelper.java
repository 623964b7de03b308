package unnamed;

import android.content.Context;

import com.tmall.wireless.common.application.TMGlobals;
import com.tmall.wireless.scanner.R;

/**
 * 根据扫描结果的类型生成扫描历史的标题
 */

public class HistoryTitleHelper {

	/**
	 * The first matching check wins. Every result that is not a two-dimensional code (scanCodeType
	 * "1"), including null, gets the barcode title; two-dimensional codes get the payment-code,
	 * share or text title.
	 */
	public static String getTitle( ScanResult value) {

		Context context = TMGlobals.getApplication();
		if (value.isShop()) {
			return context.getString(R.string.tm_scanner_str_history_title_shopsearch);
		} else if (value.isItem()) {
			return context.getString(R.string.tm_scanner_str_history_title_itemsearch);
		} else if (value.isActivity()) {
			return context.getString(R.string.tm_scanner_str_history_title_linksearch);
		} else if (value.isNotQrCodeType()) {
			return context.getString(R.string.tm_scanner_str_history_title_barcodesearch);
		} else if (value.isAlipayCode()) {
			return context.getString(R.string.tm_scanner_str_history_title_yuexianpai);
		} else if (!"".equals(value.getShareVersion())) {
			return context.getString(R.string.tm_scanner_str_history_title_1111hongbao);
		} else {
			return context.getString(R.string.tm_scanner_str_history_title_textmsg);
		}
	}
}
