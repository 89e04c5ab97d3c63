/*
 * Forwards the ParcelFileDescriptor given to m2 straight to zzc on the stored zzcfw. The source
 * argument is only null-checked and is not kept.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.zzbrg;
import com.google.android.gms.internal.ads.zzcfw;

import java.util.Objects;

public final class DescriptorForwarder extends zzbrg {
    public final zzcfw result;

    public DescriptorForwarder(FileDescriptorSource source, zzcfw zzcfw) {
        this.result = zzcfw;
        Objects.requireNonNull(source);
    }

    @Override
    public final void m2(ParcelFileDescriptor parcelFileDescriptor) {
        this.result.zzc(parcelFileDescriptor);
    }
}
