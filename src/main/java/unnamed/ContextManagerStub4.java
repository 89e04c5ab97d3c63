/*
 * Final class that implements zzmi and declares no members.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class ContextManagerStub4 implements zzmi {
}
