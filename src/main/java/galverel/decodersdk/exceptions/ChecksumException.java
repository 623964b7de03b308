package galverel.decodersdk.exceptions;

/**
 * Thrown when a barcode was successfully detected but performing the data error checksum
 * failed.
 *
 */
@SuppressWarnings("serial")
public final class ChecksumException extends Exception {
  /**
   * One shared instance is thrown every time, so it carries no per-throw state.
   */
  private static final ChecksumException instance = new ChecksumException();
  private ChecksumException() {
    // do nothing
  }
  public static ChecksumException getChecksumInstance() {
    return instance;
  }
  
  /**
   * No stack trace is captured, which keeps throwing cheap but leaves no throw location.
   */
  @Override
  public final Throwable fillInStackTrace() {
    return null;
  }
}
