/*
 * Request data object whose upper-case fields name the API, version 2.0 and its flags, with
 * NEED_SESSION true, while content, gps and type start null.
 */
package com.cyrarex.kakalib.api.requestobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaoKakaBarcodeSearchRequest implements IMTOPDataObject {

    public String  API_NAME = "mtop.etao.kaka.barcode.search";
    public String  VERSION = "2.0";
    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = true;

    public String  content = null;
    public String  gps = null;
    public String  type = null;

}
