package unnamed;

import com.google.android.gms.internal.ads.zzage;
import com.google.android.gms.internal.ads.zzqf;
import com.google.android.gms.internal.ads.zzwm;
import com.google.android.gms.internal.ads.zzyc;
import com.google.android.gms.internal.ads.zzyd;

/** A {@link zzyc} that creates a {@link zzwm} for its {@link zzage}. */
public final class ServiceFactory implements zzyc {
public final zzage config;

public ServiceFactory(zzage config) {
this.config = config;
}

@Override
public zzyd a(zzqf parameters) {
return new zzwm(config);
}
}
