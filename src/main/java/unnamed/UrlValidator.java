/*
 * Static helpers only: numbers go through String.valueOf, and isEmpty also treats whitespace-only
 * strings as empty, so "  " gives true.
 */
package unnamed;

/**
 * Turns request values into parameter strings; null becomes "".
 */
public class UrlValidator {

	public static String toParam(long value) {
		return String.valueOf(value);
	}

	public static String toParam(double value) {
		return String.valueOf(value);
	}

	public static String toParam(String value) {
		return value == null ? "" : value;
	}

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
