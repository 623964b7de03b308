package unnamed;

public class QrInput extends EncodeInput {
    public String hiddenData;
    public int margin;

    /**
     * mode 0 throughout. The two shorter constructors keep version 4 from EncodeInput, and only
     * this one sets it.
     */
    public QrInput(int _qrSize, int _margin, String input, int _version) {
        this.mode = 0;
        this.publicData = input;
        this.qrSize = _qrSize;
        this.margin = _margin;
        this.version = _version;
    }

    public QrInput(int _qrSize, String input) {
        this.mode = 0;
        this.publicData = input;
        this.qrSize = _qrSize;
        this.margin = 0;
    }

    public QrInput(int _qrSize, String input, String _hidden) {
        this.mode = 0;
        this.hiddenData = _hidden;
        this.publicData = input;
        this.qrSize = _qrSize;
        this.margin = 0;
    }

    @Override
    public boolean validate() {
        return super.validate();
    }
}
