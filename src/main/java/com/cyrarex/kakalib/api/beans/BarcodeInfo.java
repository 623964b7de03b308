package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** One refreshed barcode; nothing reads its members. */
public class BarcodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
