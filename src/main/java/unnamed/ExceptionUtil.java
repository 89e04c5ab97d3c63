/*
 * Always throws a RuntimeException whose message is message followed by value, keeping cause.
 */
package unnamed;

public final class ExceptionUtil {
	public static void throwWrapped(String message, Object value, Throwable cause) {
		throw new RuntimeException(new StringBuilder(message).append(value).toString(), cause);
	}
}
