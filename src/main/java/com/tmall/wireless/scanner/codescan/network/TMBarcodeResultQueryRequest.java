/*
 * Describes a barcode result query call: API_NAME and VERSION name the API, and callers fill
 * barcode and the other fields, which start null or false, for each scan.
 */
package com.tmall.wireless.scanner.codescan.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TMBarcodeResultQueryRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.barcode.shopping.barcode.result.query";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	public String activityId = null;
	public boolean filterNonTmall = false;
	public String utdid = null;
	public String netEnv = null;
	public boolean mcVersionControl = false;
	public String barcode = null;
	public String version = null;
}
