package com.taobao.ma.common.result;

/**
 * Kind of a decoded code. {@link #type} is the routing family (0 barcode, 1 two-dimensional code,
 * 2 other one-dimensional code). The ordinal is stored in the scan history as the sub type, so the
 * order of the constants must never change.
 */
public enum MaType {
    PRODUCT(0), QR(1), EXPRESS(2), MEDICINE(2), GEN3(1), TB_ANTI_FAKE(1), TB_4G(1), DM(1);

    public final int type;

    MaType(int type) {
        this.type = type;
    }
}
