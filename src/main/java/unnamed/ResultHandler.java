/*
 * On success, casts the result to zzcxt and calls its zzm. The failure callback is empty. The
 * constructor checks that owner is non-null but keeps no reference to it.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcxt;
import com.google.android.gms.internal.ads.zzcyb;
import com.google.android.gms.internal.ads.zzhbt;

import java.util.Objects;

public final class ResultHandler implements zzhbt {
	public ResultHandler(zzcyb owner) {
		Objects.requireNonNull(owner);
	}

	@Override
	public final void zzb(Object result) {
		zzcxt target = (zzcxt) result;
		target.zzm();
	}

	@Override
	public final void zza(Throwable throwable) {
	}
}
