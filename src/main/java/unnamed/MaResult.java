/*
 * Unchangeable pairing of a decoded code's type with its text, with toString printing both.
 */
package unnamed;

import com.taobao.ma.common.result.MaType;

public class MaResult {
    public final MaType type;
    public final String text;

    public MaResult(MaType type, String text) {
        this.type = type;
        this.text = text;
    }

    @Override
    public String toString() {
        return "MaResult [type=" + this.type + ", text=" + this.text + "]";
    }
}
