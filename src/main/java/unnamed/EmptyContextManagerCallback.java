/*
 * An empty implementation of zzmi that adds no fields or methods.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzmi;

public final class EmptyContextManagerCallback implements zzmi {}
