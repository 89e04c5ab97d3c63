/*
 * Empty implementation of zzmi that adds no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class ContextManagerStub3 implements zzmi {
}
