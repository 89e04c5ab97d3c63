package unnamed;

public final class IndexErrors {
	/**
	 * Always throws. The message is passed to IndexOutOfBoundsException unchanged.
	 */
	public static void throwIndexOutOfBounds(String message) {
		throw new IndexOutOfBoundsException(message);
	}
}
