package unnamed;

import com.taobao.ma.common.result.MaType;

/**
 * Raw output of the decoder, before the parsers type it. The parsers read format/type/subType,
 * MaResultUtils reads decodeType/decodeSubType/extraSubType: the constructor fills both sets so
 * they always agree (format = decodeType, subType = decodeSubType, type from MaResultUtils).
 */
public class WrapperResult {
    public final int decodeType;
    public final int decodeSubType;
    public final int extraSubType;
    public final int format;
    public final int subType;
    public final MaType type;
    public final String text;
    public final byte[] signature;
    public final String extra;

    public WrapperResult(int decodeType, int decodeSubType, int extraSubType, String text,
                         byte[] signature, String extra) {
        this.decodeType = decodeType;
        this.decodeSubType = decodeSubType;
        this.extraSubType = extraSubType;
        this.format = decodeType;
        this.subType = decodeSubType;
        this.text = text;
        this.signature = signature;
        this.extra = extra;
        this.type = MaResultUtils.toMaType(this);
    }
}
