/*
 * Supplier2 with one shared instance. Its get reads zzfy's static field into a local and returns
 * the result of zzqp's static call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzqp;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class DefaultTrackListProvider implements Supplier2
{
	public static final DefaultTrackListProvider INSTANCE = new DefaultTrackListProvider();

	@Override
	public final Object get()
	{
		List list = zzfy.a;
		return zzqp.i();
	}
}
