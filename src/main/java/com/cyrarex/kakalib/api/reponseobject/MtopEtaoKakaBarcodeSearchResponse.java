/*
 * Holds the ProductInfo payload of a response as a BaseOutDo, and getData overrides the base
 * accessor with that narrower return type.
 */
package com.cyrarex.kakalib.api.reponseobject;

import com.cyrarex.kakalib.api.beans.ProductInfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoKakaBarcodeSearchResponse extends BaseOutDo{

    private ProductInfo data;

    @Override
    public ProductInfo getData() {
        return data;
    }

    public void setData(ProductInfo data) {
        this.data = data;
    }
}
