/*
 * Request data object whose upper-case fields name the API, its version and two flags, both false,
 * while content starts null until set.
 */
package com.cyrarex.kakalib.api.requestobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaoDbarcodeSearchRequest implements IMTOPDataObject {

	public String  API_NAME = "mtop.etao.dbarcode.search";
	public String  VERSION = "1.0";
	public boolean NEED_ECODE = false;
	
	public boolean NEED_SESSION = false;
	
	public String  content = null;
}
