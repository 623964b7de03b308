/*
 * Response for the AR scan call; getData returns the typed data field as an Object, which stays
 * null until filled.
 */
package com.tmall.android.arscan.network;

import com.tmall.wireless.scanner.arscan.network.MtopTmwArScanResponseData;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTmwArScanResponse extends BaseOutDo {
    
    public MtopTmwArScanResponseData data;

    public Object getData() {
        return this.data;
    }
}
