/*
 * Wraps an input stream and counts the bytes actually read through both read methods, so callers
 * can compare the running total with a fixed limit through remaining.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CountingLimitedInputStream extends FilterInputStream {
  public final long limit;
  public long bytesRead;

  public CountingLimitedInputStream(final InputStream wrappedStream, final long limit) {
    super(wrappedStream);
    this.limit = limit;
  }

  // Bytes left before the limit is reached.
  public final long remaining() {
    return this.limit - this.bytesRead;
  }

  @Override
  public final int read() throws IOException {
    int result = super.read();
    // End of stream (-1) is not counted.
    if (result != -1) {
      bytesRead += (long)1;
    }

    return result;
  }

  @Override
  public final int read(byte[] b, int off, int len) throws IOException {
    int count = super.read(b, off, len);
    // Adds the count the wrapped stream reported, which can be smaller than len.
    if (count != -1) {
      this.bytesRead += (long)count;
    }

    return count;
  }
}
