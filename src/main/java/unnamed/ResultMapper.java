package unnamed;

import com.google.android.gms.internal.ads.zzamc;
import com.google.android.gms.internal.ads.zzami;
import com.google.android.gms.internal.ads.zzgta;

public final class ResultMapper implements zzgta {
    public static final ResultMapper INSTANCE = new ResultMapper();

    /**
     * Returns the input unchanged. Anything that is not a zzami fails the cast with
     * ClassCastException.
     */
    @Override // com.google.android.gms.internal.ads.zzgta
    public final Object apply(Object input) {
        zzami result = (zzami) input;
        int i = zzamc.D;
        return result;
    }
}
