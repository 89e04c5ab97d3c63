/*
 * Supplies Matroska extractors to the media player using the subtitle parser factory given at
 * construction. createExtractors passes that factory to MatroskaExtractor.a. The experimental
 * setters, setSubtitleParserFactory and the URI-based createExtractors each delegate to an
 * ExtractorFactories helper, passing this instance and the new setting.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mkv.MatroskaExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class MatroskaExtractorsFactory implements ExtractorsFactory {

  public final SubtitleParser.Factory subtitleParserFactory;

  public MatroskaExtractorsFactory(SubtitleParser.Factory subtitleParserFactory) {
    this.subtitleParserFactory = subtitleParserFactory;
  }

  @Override
  public final Extractor[] createExtractors() {
    return MatroskaExtractor.a(this.subtitleParserFactory);
  }

  /**
   * The setters return whatever the helper returns. The final field set in the constructor is not
   * changed here.
   */
  @Override
  public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int flags) {
    return ExtractorFactories.withFlags(this, flags);
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
    return ExtractorFactories.withBooleanFlag(this, enabled);
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
    return ExtractorFactories.withSubtitleParser(this, factory);
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
    return ExtractorFactories.createExtractors(this, uri, responseHeaders);
  }
}
