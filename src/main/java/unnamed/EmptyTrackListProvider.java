/*
 * Supplier2 with one shared instance. Its get reads zzfy's static field into a local and returns
 * the result of zzpc's static call.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzpc;
import com.google.android.gms.measurement.internal.zzfy;

import java.util.List;

public final class EmptyTrackListProvider implements Supplier2
{
	public static final EmptyTrackListProvider INSTANCE = new EmptyTrackListProvider();

	@Override
	public final Object get()
	{
		List list = zzfy.a;
		return zzpc.w0();
	}
}
