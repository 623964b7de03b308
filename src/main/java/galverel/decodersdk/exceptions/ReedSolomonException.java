/*
 * Checked exception with a message; fillInStackTrace is overridden to skip capturing the stack and
 * return null.
 */
package galverel.decodersdk.exceptions;

@SuppressWarnings("serial")
public final class ReedSolomonException extends Exception {

  public ReedSolomonException(String message) {
    super(message);
  }
  
  @Override
  public final Throwable fillInStackTrace() {
    return null;
  }
}
