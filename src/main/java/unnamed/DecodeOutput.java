/*
 * Carries one decode result; decodeText converts the first length bytes of data to UTF-8 text and
 * returns the same object for chaining.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public class DecodeOutput {
    public int[] xs = new int[4];
    public int[] ys = new int[4];
    public int type;
    public byte[] data = new byte[100];
    public int length;
    public String text = "";

    public DecodeOutput decodeText() {
        try {
            this.text = new String(this.data, 0, this.length, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return this;
    }
}
