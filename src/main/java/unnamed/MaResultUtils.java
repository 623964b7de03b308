/*
 * Classifies decode results: toMaType maps a WrapperResult's decodeType and two subtype fields to
 * an MaType, and the helpers test code text, short-link hosts and type and subtype pairs against
 * fixed constants. Checks that take an MaType need the raw type and the mapped one to agree.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.ma.common.result.MaType;

public class MaResultUtils {
    public static boolean isValidCodeText(String code) {
        if (StringUtils.isEmpty(code)) {
            return false;
        }
        // True for 20 characters starting with 8, or 16 starting with 10 or 11; for example, a
        // 16-character string starting with 12 fails.
        if ((code.startsWith("8") && code.length() == 20) || ((code.startsWith("10") || code.startsWith("11")) && code.length() == 16)) {
            return true;
        }
        return false;
    }

    public static boolean isTbShortLink(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // A missing host, as with plain text that is not a URL, is rejected.
        if (uri == null || uri.getHost() == null) {
            return false;
        }
        // Host matching ignores case; scheme and path are not checked.
        return TextUtils.equals("s.tb.cn", uri.getHost().toLowerCase());
    }

    public static boolean isTb4gSubType(int decodeSubType) {
        return decodeSubType == 2050;
    }

    public static boolean isGen3SubType(int decodeSubType) {
        return decodeSubType == 32768;
    }

    public static boolean isDmSubType(int decodeSubType) {
        return decodeSubType == 1024;
    }

    public static MaType toMaType(WrapperResult input) {
        switch (input.decodeType) {
            case 0:
                return MaType.PRODUCT;
            case 1:
                // extraSubType is checked before decodeSubType, so a result whose extraSubType is
                // 32768 maps to TB_ANTI_FAKE whatever its decodeSubType.
                if (isGen3SubType(input.extraSubType)) {
                    return MaType.TB_ANTI_FAKE;
                }
                if (isGen3SubType(input.decodeSubType)) {
                    return MaType.GEN3;
                }
                if (isTb4gSubType(input.decodeSubType)) {
                    return MaType.TB_4G;
                }
                if (isDmSubType(input.decodeSubType)) {
                    return MaType.DM;
                }
                return MaType.QR;
            case 2:
                if (isTb4gSubType(input.extraSubType)) {
                    return MaType.MEDICINE;
                }
                return MaType.EXPRESS;
            // Type 127 maps only with subtype 128; other subtypes, like any unlisted decodeType,
            // fall through to null, so callers must handle a null MaType.
            case 127:
                if (input.decodeSubType == 128) {
                    return MaType.PRODUCT;
                }
                break;
        }
        return null;
    }

    public static boolean isProductCode(int type, int subtype) {
        // Matches the decodeType cases that toMaType maps to PRODUCT, EXPRESS or MEDICINE: types 0
        // and 2 with any subtype, and 127 only with 128.
        if (type == 0 || type == 2 || (type == 127 && subtype == 128)) {
            return true;
        }
        return false;
    }

    public static boolean isQrSubType(int type, MaType maType, int subtype) {
        if (type == 1 && maType == MaType.QR && subtype == 512) {
            return true;
        }
        return false;
    }

    public static boolean isTbAntiFakeType(int type, MaType maType) {
        return type == 1 && maType == MaType.TB_ANTI_FAKE;
    }

    public static boolean isGen3Type(int type, MaType maType, int subtype) {
        return type == 1 && maType == MaType.GEN3 && subtype == 32768;
    }

    public static boolean isTb4gType(int type, MaType maType, int subtype) {
        if (type == 1 && maType == MaType.TB_4G && subtype == 2050) {
            return true;
        }
        return false;
    }

    public static boolean isDmType(int type, MaType maType, int subtype) {
        if (type == 1 && maType == MaType.DM && subtype == 1024) {
            return true;
        }
        return false;
    }
}
