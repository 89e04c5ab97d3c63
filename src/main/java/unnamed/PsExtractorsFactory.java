/*
 * Extractor factory for MPEG program streams. createExtractors with no arguments returns the array
 * from PsExtractor.a(). Each setter and the URI-aware createExtractors pass this factory and their
 * arguments to an ExtractorFactories helper and return its result.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.PsExtractor;

import java.util.List;
import java.util.Map;

/**
 * An {@link ExtractorsFactory} for MPEG PS streams.
 */
public final class PsExtractorsFactory implements ExtractorsFactory {

  @Override
  public final Extractor[] createExtractors() {
    return PsExtractor.a();
  }

  @Override
  public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecFlags) {
    // Returns whatever factory the helper gives back. The class has no fields, so this instance
    // holds no setting of its own.
    return ExtractorFactories.withFlags(this, codecFlags);
  }

  @Override
  public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
    return ExtractorFactories.withBooleanFlag(this, enabled);
  }

  @Override
  public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
    return ExtractorFactories.withSubtitleParser(this, subtitleParserFactory);
  }

  @Override
  public Extractor[] createExtractors(Uri uri, Map<String, List<String>> responseHeaders) {
    return ExtractorFactories.createExtractors(this, uri, responseHeaders);
  }
}
