/*
 * Request data object whose upper-case fields name the API, version 1.0 and its flags, with
 * NEED_SESSION true, while content, packId, gps and type start null.
 */
package com.cyrarex.kakalib.api.requestobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaoKakaBarcodeSearchCoRequest implements IMTOPDataObject {

    public String  API_NAME = "mtop.etao.kaka.barcode.search.co";
    public String  VERSION = "1.0";
    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = true;

    public String  content = null;
    public String packId = null;
    public String gps = null;

    public String  type = null;

}
