/*
 * Holds the DBarcodeResult payload of a response as a BaseOutDo, and getData overrides the base
 * accessor with that narrower return type.
 */
package com.cyrarex.kakalib.api.reponseobject;

import com.cyrarex.kakalib.api.beans.DBarcodeResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoKakaDbarcodeSearchResponse extends BaseOutDo{

    private DBarcodeResult data;

    @Override
    public DBarcodeResult getData() {
        return data;
    }

    public void setData(DBarcodeResult data) {
        this.data = data;
    }
}
