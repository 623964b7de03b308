/*
 * An empty IMTOPDataObject that serves as the response payload type.
 */
package com.tmall.wireless.scanner.arscan.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTmwArScanResponseData implements IMTOPDataObject {
}
