/*
 * Implements a Play services context-manager interface without declaring any members of its own.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class EmptyContextCallback implements zzmi {
}
