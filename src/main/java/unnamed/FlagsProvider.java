/*
 * Each get returns whatever zzpc.a() yields, through the shared INSTANCE.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class FlagsProvider implements Supplier2 {
	@Override
	public final Object get() {
		List list = zzfy.a;
		return zzpc.a();
	}
	public static final FlagsProvider INSTANCE = new FlagsProvider();
}
