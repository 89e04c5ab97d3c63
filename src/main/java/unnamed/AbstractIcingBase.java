/*
 * Abstract subclass of zzcf that adds no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.icing.zzcf;

public abstract class AbstractIcingBase extends zzcf {
}
