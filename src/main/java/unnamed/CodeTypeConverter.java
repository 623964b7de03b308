package unnamed;

/** Turns the scanner's code type (MaType.type as text: 0 barcode, 1 QR code) into the code search's type. */
public class CodeTypeConverter {

    public static String convert(String scanCodeType) {
        return "1".equals(scanCodeType) ? "qrcode" : "barcode";
    }
}
