/*
 * checkReadResult never returns: it always throws IllegalStateException naming the stream and the
 * invalid count its read(byte[]) returned.
 */
package unnamed;

public final class StreamReadValidator
{
	public static void checkReadResult(Object stream, int result) 
	{
		final StringBuilder sb = new StringBuilder(36);
		sb.append(stream).append("#read(byte[]) returned invalid result: ").append(result);
		sb.append("\nThe InputStream implementation is buggy.");
		throw new IllegalStateException(sb.toString());
	}
}
