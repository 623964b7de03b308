/*
 * Request data object whose upper-case fields name the API, version 1.0 and two flags, both false,
 * while content, gps and type start null until set.
 */
package com.cyrarex.kakalib.api.requestobject;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopEtaoKakaBarcode4tbSearchRequest implements IMTOPDataObject {

    public String  API_NAME = "mtop.etao.kaka.barcode4tb.search";
    public String  VERSION = "1.0";
    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;

    public String  content = null;
    public String  gps = null;

    public String  type = null;

}
