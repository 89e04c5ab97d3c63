/*
 * Subtitle parser factory that supports no format. b is false for every input, a always returns 1,
 * and c throws IllegalStateException for any input.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzanj;
import com.google.android.gms.internal.ads.zzanl;
import com.google.android.gms.internal.ads.zzv;

public final class NoOpSubtitleParserFactory implements zzanj {
    public NoOpSubtitleParserFactory() {
        super();
    }

    @Override
    public final int a(zzv zzv) {
        return 1;
    }

    @Override
    public final boolean b(zzv zzv) {
        return false;
    }

    @Override
    public final zzanl c(zzv zzv) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn\'t support any formats.");
    }
}
