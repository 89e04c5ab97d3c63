/*
 * Adds to zzahb a toMillis conversion plus zzh and zzg accessors.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzahb;

public interface TimeSource extends zzahb {
  public int zzh();
  public long toMillis(long count);
  public long zzg();
}
