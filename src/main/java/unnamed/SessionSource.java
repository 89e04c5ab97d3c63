/*
 * Declares three reads: an active flag, a zznn session and an int state.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zznn;

public abstract interface SessionSource {
   boolean isActive();

   zznn getSession();

   int getState();
}
