/*
 * Helpers that either pass an ExtractorsFactory through or ask it for extractors; none of them
 * keeps state between calls.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

/**
 * Static helpers for {@link ExtractorsFactory}: each either returns the given factory unchanged
 * or delegates to its {@code createExtractors()}.
 */
public abstract class ExtractorsFactoryDelegate {

  static {
    ExtractorsFactory factory = ExtractorsFactory.EMPTY;
  }

  public static ExtractorsFactory withBooleanFlag(ExtractorsFactory receiver, boolean constantAmplitudeSeeking) {
    return receiver;
  }

  public static ExtractorsFactory withSubtitleParser(ExtractorsFactory receiver, SubtitleParser.Factory subtitleParserFactory) {
    return receiver;
  }

  public static ExtractorsFactory withFlags(ExtractorsFactory receiver, int flags) {
    return receiver;
  }

  /**
   * The uri and responseHeaders are not passed on; the result comes from the factory's no-argument
   * createExtractors.
   */
  public static Extractor[] createExtractors(ExtractorsFactory receiver, Uri uri, Map responseHeaders) {
    return receiver.createExtractors();
  }

  /**
   * Returns a new zero-length array on each call, so no array is shared between callers.
   */
  public static Extractor[] emptyExtractors() {
    return new Extractor[0];
  }
}
