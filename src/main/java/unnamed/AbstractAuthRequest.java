/*
 * Declares an abstract subclass of zzef that adds no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzef;

public abstract class AbstractAuthRequest extends zzef
{
}
