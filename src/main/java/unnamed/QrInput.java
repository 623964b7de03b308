/*
 * Encoding input for mode 0 holding publicData, size and margin; one constructor also sets
 * hiddenData, and validate defers to the base checks.
 */
package unnamed;

public class QrInput extends EncodeInput {
    public String hiddenData;
    public int margin;

    public QrInput(int qrSize, int margin, String input, int version) {
        this.mode = 0;
        this.publicData = input;
        this.qrSize = qrSize;
        this.margin = margin;
        this.version = version;
    }

    /**
     * Without a version argument the base default of 4 stays in effect.
     */
    public QrInput(int qrSize, String input) {
        this.mode = 0;
        this.publicData = input;
        this.qrSize = qrSize;
        this.margin = 0;
    }

    public QrInput(int qrSize, String input, String hiddenData) {
        this.mode = 0;
        this.hiddenData = hiddenData;
        this.publicData = input;
        this.qrSize = qrSize;
        this.margin = 0;
    }

    @Override
    public boolean validate() {
        return super.validate();
    }
}
