/*
 * A Media3 ExtractorsFactory whose no-argument createExtractors returns the array from
 * Mp3Extractor.a(). Every other override hands this factory and its argument to a static helper in
 * ExtractorFactories and returns that helper's result.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.mp3.Mp3Extractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

public final class Mp3ExtractorsFactory implements ExtractorsFactory {
   @Override
   public final Extractor[] createExtractors() {
      return Mp3Extractor.a();
   }

   @Override
   public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int codecFlags) {
      return ExtractorFactories.withFlags(this, codecFlags);
   }

   @Override
   public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
      return ExtractorFactories.withBooleanFlag(this, enabled);
   }

   @Override
   public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
      // URI and response headers are not read here; the helper receives them together with this
      // factory.
      return ExtractorFactories.createExtractors(this, uri, responseHeaders);
   }

   @Override
   public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
      return ExtractorFactories.withSubtitleParser(this, factory);
   }
}
