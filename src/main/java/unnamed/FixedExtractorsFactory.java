package unnamed;

import android.net.Uri;

import com.google.android.gms.internal.ads.zzafy;
import com.google.android.gms.internal.ads.zzage;
import com.google.android.gms.internal.ads.zzakh;
import com.google.android.gms.internal.ads.zzamc;
import com.google.android.gms.internal.ads.zzckc;

import java.util.Map;

/**
 * Singleton zzage whose zza returns a new array each call, holding a new zzamc and a new zzakh.
 * The Uri-and-headers variant hands this factory to ExtractorsFactoryDefaults.createExtractors.
 * Callers never share the arrays or their instances.
 */
public final class FixedExtractorsFactory implements zzage {
    public static final FixedExtractorsFactory INSTANCE = new FixedExtractorsFactory();

    @Override
    public zzafy[] a(Uri uri, Map responseHeaders) {
        return ExtractorsFactoryDefaults.createExtractors(this, uri, responseHeaders);
    }

    @Override
    public final zzafy[] zza() {
        // The read forces zzckc to be initialized
        int ignored = zzckc.w;
        return new zzafy[]{
                new zzamc()
                , new zzakh()
        };
    }
}
