package com.tmall.wireless.scanner.codescan.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request object for the medicine code lookup: the code gives the page URL of the medicine.
 */
public class TMAlijkCodeurlRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.alijk.code.url.query";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String code = null;
}
