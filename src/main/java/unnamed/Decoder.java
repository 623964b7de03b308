/*
 * Base type for decoders that turn a WrapperResult into an MaResult.
 */
package unnamed;

public abstract class Decoder {
    public abstract MaResult decode(WrapperResult wrapperResult);
}
