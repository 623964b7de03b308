/*
 * Request data object whose upper-case fields name the API, version 1.0 and its flags, with
 * NEED_SESSION true, while mailNo and packId start null.
 */
package com.cyrarex.kakalib.api.requestobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaoKakaMailtraceCoRequest implements IMTOPDataObject{
	public String API_NAME = "mtop.etao.kaka.mailtrace.co";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	
	//mailno
	public String mailNo = null;
	
	//packId
	public String packId = null;
}
