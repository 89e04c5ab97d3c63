package unnamed;

import com.google.android.gms.internal.ads.zzeed;
import com.google.android.gms.internal.ads.zzflf;
import com.google.android.gms.internal.ads.zzfok;
import com.google.android.gms.internal.ads.zzhbe;
import com.google.android.gms.internal.ads.zzhbw;

import org.json.JSONException;

/**
* An {@link zzhbe} that converts an {@link zzfok}'s result to a {@link
* ListenableResult}.
*/
public final class ResultConverter implements zzhbe {

public final zzfok source;

/**
* Constructs an instance that converts {@code source}'s result to a {@link
* ListenableResult}.
*/
public ResultConverter(zzfok source) {
this.source = source;
}

@Override
public final ListenableResult zza(Object input)
throws zzeed, zzflf, JSONException {
// Passes input straight to the source and wraps its result with zzhbw.a; checked exceptions from
// the source propagate unchanged.
return zzhbw.a(source.zza(input));
}
}
