/*
 * Request data object whose upper-case fields name the API, version 1.0 and its flags, with
 * NEED_SESSION true, while content and gps start null until set.
 */
package com.cyrarex.kakalib.api.requestobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaoKakaPosterSearchRequest implements IMTOPDataObject {

	public String  API_NAME = "mtop.etao.kaka.poster.search";
	public String  VERSION = "1.0";
	public boolean NEED_ECODE = false;
	
	public boolean NEED_SESSION = true;
	
	public String  content = null;
	public String gps = null;
	
}
