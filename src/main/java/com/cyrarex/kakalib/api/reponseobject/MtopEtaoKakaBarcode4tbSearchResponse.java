/*
 * Holds the TBBarcodeResult payload of a response as a BaseOutDo, and getData overrides the base
 * accessor so callers need no cast.
 */
package com.cyrarex.kakalib.api.reponseobject;

import com.cyrarex.kakalib.api.beans.TBBarcodeResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoKakaBarcode4tbSearchResponse extends BaseOutDo{

    private TBBarcodeResult data;

    @Override
    public TBBarcodeResult getData() {
        return data;
    }

    public void setData(TBBarcodeResult data) {
        this.data = data;
    }



}
