/*
 * Exposes one mutable static zzae field, which starts null until assigned.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzae;

public abstract class AnalyticsHolder {
    public static zzae analytics;
}
