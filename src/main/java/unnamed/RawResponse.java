package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A closeable response.
 */
public interface RawResponse extends Closeable {
  /**
   * The response body as a string.
   *
   * @return The response body as a string.
   */
  String getBody();

  /**
   * An input stream for reading the response data.  This should be closed after
   * the data is entirely read.
   *
   * @return An input stream for reading the response data.
   */
  InputStream openStream() throws IOException;

  /**
   * True if the request was successful.
   *
   * @return True if the request was successful.
   */
  boolean isSuccessful();

  /**
   * The response message.
   *
   * @return The response message.
   */
  String getMessage();
}
