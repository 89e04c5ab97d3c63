/*
 * Implements the zzmi interface while adding no fields or methods of its own.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class ContextMarker implements zzmi
{
}
