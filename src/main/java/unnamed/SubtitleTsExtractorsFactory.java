/*
 * ExtractorsFactory whose no-argument createExtractors returns the extractors TsExtractor.b
 * produces from the subtitle parser factory given to the constructor. Each of the other overrides
 * only calls the interface default of the same name. The experimental settings and the URI-and-map
 * variant therefore behave exactly as the defaults do, with no extra handling here.
 */
package unnamed;

import android.net.Uri;

import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.TsExtractor;

import java.util.Map;

public final class SubtitleTsExtractorsFactory implements ExtractorsFactory {
    /**
     * Final and set only by the constructor, so setSubtitleParserFactory below never replaces the
     * factory that createExtractors uses.
     */
    public final SubtitleParser.Factory subtitleParserFactory;

    public SubtitleTsExtractorsFactory(SubtitleParser.Factory factory) {
        this.subtitleParserFactory = factory;
    }

    @Override
    public ExtractorsFactory experimentalSetCodecsToParseWithinGopSampleDependencies(int i) {
        return ExtractorsFactory.super.experimentalSetCodecsToParseWithinGopSampleDependencies(i);
    }

    @Override
    public ExtractorsFactory experimentalSetTextTrackTranscodingEnabled(boolean z) {
        return ExtractorsFactory.super.experimentalSetTextTrackTranscodingEnabled(z);
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return ExtractorsFactory.super.createExtractors(uri, map);
    }

    @Override
    public ExtractorsFactory setSubtitleParserFactory(SubtitleParser.Factory factory) {
        return ExtractorsFactory.super.setSubtitleParserFactory(factory);
    }

    @Override
    public final Extractor[] createExtractors() {
        Extractor[] extractors;
        // The same stored parser factory is passed on every call.
        extractors = TsExtractor.b(this.subtitleParserFactory);
        return extractors;
    }
}
