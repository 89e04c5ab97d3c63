/*
 * zzhbe implementation whose zza casts its argument to InputStream, passes it through zzflz.a and
 * then zzhbw.a, and returns the mt6 result; the constructor keeps nothing from its argument.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzeii;
import com.google.android.gms.internal.ads.zzflz;
import com.google.android.gms.internal.ads.zzhbe;
import com.google.android.gms.internal.ads.zzhbw;

import java.io.IOException;
import java.io.InputStream;

public final class StreamParser implements zzhbe {

    public StreamParser(zzeii provider) {
    }

    @Override
    public final mt6 zza(Object obj) throws IOException {
        // An argument that is not an InputStream throws ClassCastException here.
        return zzhbw.a(zzflz.a((InputStream) obj));
    }

}
