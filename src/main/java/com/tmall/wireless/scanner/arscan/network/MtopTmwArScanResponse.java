/*
 * Carries the typed AR scan result, and the getData override narrows the return type to
 * MtopTmwArScanResponseData.
 */
package com.tmall.wireless.scanner.arscan.network;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTmwArScanResponse extends BaseOutDo {
    private MtopTmwArScanResponseData data;

    @Override
    public MtopTmwArScanResponseData getData() {
        return data;
    }

    public void setData(MtopTmwArScanResponseData data) {
        this.data = data;
    }

}
