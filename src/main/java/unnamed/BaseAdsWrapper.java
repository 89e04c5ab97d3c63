/*
 * Abstract subclass of zzgsx that adds no members of its own.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgsx;

abstract public class BaseAdsWrapper
        extends zzgsx
{
}
