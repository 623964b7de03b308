/*
 * Base settings for generating a code image; subclasses fill in data and size, and validate
 * rejects a non-positive qrSize or a null publicData, adding a reason to errorMessage.
 */
package unnamed;

public class EncodeInput {
    public String errorMessage = "";
    public int mode = 0;
    public int version = 0;
    public int maskingMode = 0;
    public int qrSize = 0;
    public String publicData = null;
    public char errorCorrectionLevel = 'L';

    public EncodeInput() {
        this.maskingMode = 0;
        this.qrSize = 0;
        this.version = 4;
    }

    public boolean validate() {
        if (this.qrSize <= 0) {
            // Messages pile up across repeated calls because errorMessage is appended to, not
            // replaced.
            this.errorMessage += "ERROR: qrSize <=0 ";
            return false;
        } else if (this.publicData == null) {
            this.errorMessage += "ERROR: publicData cant be null \n";
            return false;
        } else {
            return true;
        }
    }
}
