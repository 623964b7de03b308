/*
 * Result bean for a barcode update, carrying the returned barcode list and its count. The count is
 * kept as a string and is not checked against the list size.
 */
package com.cyrarex.kakalib.api.beans;

import java.util.List;

public class BarcodeRefreshResult extends BaseResult {
	/**
	 * 更新后返回的条码数量
	 */
	private String resultCount;
	/**
	 * 更新后返回的条码信息
	 */
	private List<BarcodeInfo> updateList;

	private static final long serialVersionUID = 8699172366176683320L;

	public String getResultCount() {
		return resultCount;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public List<BarcodeInfo> getUpdateList() {
		return updateList;
	}

	public void setUpdateList(List<BarcodeInfo> updateList) {
		this.updateList = updateList;
	}

}
