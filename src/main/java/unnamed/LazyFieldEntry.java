/*
 * Map.Entry view over an entry whose value is a zzqz. The key passes through, getLazyField returns
 * the stored value cast to zzqz, and setValue hands zzrq values on to that stored value.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzqy;
import com.google.android.gms.internal.consent_sdk.zzqz;
import com.google.android.gms.internal.consent_sdk.zzrq;

import java.util.Map;

public final class LazyFieldEntry implements Map.Entry {
  public final Map.Entry entry;

  public LazyFieldEntry(Map.Entry entry, zzqy marker) {
    // The marker argument is not kept.
    this.entry = entry;
  }

  public final zzqz getLazyField() {
    return (zzqz) this.entry.getValue();
  }

  @Override
  public final Object getKey() {
    return this.entry.getKey();
  }

  @Override
  public final Object getValue() {
    if (((zzqz) this.entry.getValue()) != null) {
      throw null;
    }
    return null;
  }

  @Override
  public final Object setValue(Object obj) {
    if (obj instanceof zzrq) {
      // Returns the result of the stored value's c method. Any other type is reported through
      // ErrorReporter and gives null.
      return ((zzqz) this.entry.getValue()).c((zzrq) obj);
    }
    ErrorReporter.report("LazyField now only used for MessageSet, and the value of MessageSet must be an instance of MessageLite");
    return null;
  }
}
