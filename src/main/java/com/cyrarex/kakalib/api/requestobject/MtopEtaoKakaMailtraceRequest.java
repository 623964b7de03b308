/*
 * Request data object whose upper-case fields name the API, version 2.0 and its flags, with
 * NEED_SESSION true, while mailNo starts null until set.
 */
package com.cyrarex.kakalib.api.requestobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaoKakaMailtraceRequest implements IMTOPDataObject {
	//mtop.etao.kaka.mailtrace
	public String  API_NAME = "mtop.etao.kaka.mailtrace";
	public String  VERSION = "2.0";
	public boolean NEED_ECODE = false;

	public boolean NEED_SESSION = true;

	//mailno
	public String  mailNo = null;
}
