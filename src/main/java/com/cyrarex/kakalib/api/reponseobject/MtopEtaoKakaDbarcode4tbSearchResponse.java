/*
 * Holds the TBDBarcodeResult payload of a response as a BaseOutDo, and getData overrides the base
 * accessor so callers need no cast.
 */
package com.cyrarex.kakalib.api.reponseobject;

import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoKakaDbarcode4tbSearchResponse extends BaseOutDo{

    private TBDBarcodeResult data;

    @Override
    public TBDBarcodeResult getData() {
        return data;
    }

    public void setData(TBDBarcodeResult data) {
        this.data = data;
    }
}
