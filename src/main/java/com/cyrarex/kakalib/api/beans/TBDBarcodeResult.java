package com.cyrarex.kakalib.api.beans;

/** A link search answer for the shop; nothing reads its members. */
public class TBDBarcodeResult extends BaseResult {
    private static final long serialVersionUID = 1L;
}
