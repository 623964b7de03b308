package galverel.decodersdk.exceptions;

/**
 * Thrown when a barcode was successfully detected, but some aspect of
 * the content did not conform to the barcode's format rules. This could have
 * been due to a mis-detection.
 * 
 */
@SuppressWarnings("serial")
public final class FormatException extends Exception {
  /**
   * A single shared instance is reused for every format failure, so it carries no per-throw
   * detail.
   */
  private static final FormatException instance = new FormatException();
  private FormatException() {
    // do nothing
  }
  public static FormatException getFormatInstance() {
    return instance;
  }
  /**
   * Skips stack trace capture, so a thrown instance records no location.
   */
  @Override
  public final Throwable fillInStackTrace() {
    return null;
  }
}
