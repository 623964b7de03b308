/*
 * Request body for the mtop.tmw.ar.scan call, version 1.0, with no session or encoding flagged. It
 * carries image data, a confidence threshold, a cut-out flag, a product id and tags.
 */
package com.tmall.android.arscan.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTmwArScanRequest  implements IMTOPDataObject {
	public String API_NAME = "mtop.tmw.ar.scan";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String imgData = null;
	//置信度
	public double reliability = 0d;
	//是否需要剪切图
	public boolean needCutoutImage = false;
	public String productId = null;
	public String tags =null;


}
