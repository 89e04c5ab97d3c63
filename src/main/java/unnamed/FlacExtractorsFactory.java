/*
 * Supplies media3 extractors. The plain createExtractors returns FlacExtractor.a(), and every
 * other ExtractorsFactory method hands this factory plus its argument to a static helper in
 * ExtractorFactories.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import java.util.Map;

/**
 * An {@link ExtractorsFactory} that provides FLAC extractors.
 */
public final class FlacExtractorsFactory implements ExtractorsFactory {
    @Override
    public final Extractor[] createExtractors() {
        return FlacExtractor.a();
    }

    /**
     * This class has no fields, so the flags, the transcoding switch and the subtitle parser
     * factory are not stored here; each setter returns whatever the helper builds.
     */
    @Override // from ExtractorsFactory
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int flags) {
        return ExtractorFactories.withFlags(this, flags);
    }

    @Override // from ExtractorsFactory
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return ExtractorFactories.withBooleanFlag(this, enabled);
    }

    @Override // from ExtractorsFactory
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory parserFactory) {
        return ExtractorFactories.withSubtitleParser(this, parserFactory);
    }

    /**
     * The Uri and headers are not examined here.
     */
    @Override // from ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map headers) {
        return ExtractorFactories.createExtractors(this, uri, headers);
    }
}
