/*
 * Holds the DBarcodeInfoResult payload of a response as a BaseOutDo, and getData overrides the
 * base accessor with that narrower return type.
 */
package com.cyrarex.kakalib.api.reponseobject;

import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoDbarcodeSearchResponse extends BaseOutDo {

	private DBarcodeInfoResult data;

    @Override
    public DBarcodeInfoResult getData() {
        return data;
    }

    public void setData(DBarcodeInfoResult data) {
        this.data = data;
    }



}
