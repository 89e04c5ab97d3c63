/*
 * Provides one shared instance, INSTANCE, of a class with no state or methods of its own.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzhmj;

public final class DefaultHolder3 implements zzhmj {
  public static final DefaultHolder3 INSTANCE = new DefaultHolder3();
}
