/*
 * Implements two Google Mobile Ads SDK internal interfaces with no behavior. The constructor
 * ignores its byte array, and the four-argument callback a returns without doing anything.
 */
package unnamed;

import android.media.MediaFormat;

import com.google.android.gms.internal.ads.zzadr;
import com.google.android.gms.internal.ads.zzmv;
import com.google.android.gms.internal.ads.zzv;

public final class DummyRenderer
    implements zzadr, zzmv
{

    public DummyRenderer(byte data[])
    {
    }

    @Override
    public final void a(long first, long second, zzv format, MediaFormat mediaFormat)
    {
    }

    @Override
    public final void c(int what, Object payload)
    {
        throw null;
    }
}
