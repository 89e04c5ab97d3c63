/*
 * Exposes PointFParsers.parsePoint as a shared PointFParser instance, passing the reader and scale
 * straight through.
 */
package unnamed;

import android.graphics.PointF;

import java.io.IOException;

public class PointFReader implements PointFParser {

  public static final PointFReader INSTANCE = new PointFReader();

  @Override
  public PointF readPoint(JsonReader2 reader, float scale) throws IOException {
    return PointFParsers.parsePoint(reader, scale);
  }
}
