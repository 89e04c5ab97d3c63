/*
 * Implements zzmi while declaring no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class ContextManagerStub implements zzmi {
}
