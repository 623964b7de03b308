/*
 * Traces the call, then hands image generation for any EncodeInput subtype to MaGenerator.
 */
package unnamed;

import android.graphics.Bitmap;

import com.taobao.ma.encode.MaGenerator;

public class MaEncoder {
    public static Bitmap encode(EncodeInput input) {
        Logger.trace("encodeMa2");
        return MaGenerator.generate(input);
    }
}
