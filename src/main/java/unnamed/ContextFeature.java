/*
 * Declares a final class that implements zzmi and adds no members.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class ContextFeature implements zzmi {
}
