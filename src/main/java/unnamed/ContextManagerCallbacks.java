/*
 * Final class that implements zzmi and declares no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class ContextManagerCallbacks implements zzmi {
}
