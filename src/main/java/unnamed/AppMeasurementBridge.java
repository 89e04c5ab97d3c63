/*
 * Adapts AbstractListener calls onto a zzic measurement instance. Most calls forward to the zzlj
 * helper taken from it at construction; timing calls, sendBundle and zzl go to the zzic directly.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.measurement.internal.zzlj;

import java.util.List;
import java.util.Map;

public final class AppMeasurementBridge extends AbstractListener {
    public final zzic appMeasurement;
    public final zzlj measurementHelper;

    public AppMeasurementBridge(zzic measurement) {
        super(null);
        Preconditions.m(measurement);
        this.appMeasurement = measurement;
        // The helper is fetched once here and reused by later calls, whereas sendBundle calls B()
        // again on each call.
        this.measurementHelper = measurement.B();
    }

    @Override
    public final void startTiming(String str) {
        zzic measurement = this.appMeasurement;
        // The elapsed-realtime reading is taken at the moment of the call and passed along with
        // the name.
        measurement.M().i(str, measurement.e().elapsedRealtime());
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) {
        this.measurementHelper.p(str, str2, bundle);
    }

    @Override
    public final int getMaxCount(String str) {
        // The result of L is not kept; this method returns 25 for any str.
        this.measurementHelper.L(str);
        return 25;
    }

    @Override
    public final Map getProperties(String str, String str2, boolean z) {
        return this.measurementHelper.C(str, str2, z);
    }

    @Override
    public final void sendBundle(String str, String str2, Bundle bundle) {
        this.appMeasurement.B().O(str, str2, bundle);
    }

    @Override
    public final List getEntries(String str, String str2) {
        return this.measurementHelper.P(str, str2);
    }

    @Override
    public final String zzh() {
        return this.measurementHelper.Q();
    }

    @Override
    public final String zzi() {
        return this.measurementHelper.R();
    }

    @Override
    public final String zzj() {
        return this.measurementHelper.D();
    }

    @Override
    public final String zzk() {
        return this.measurementHelper.S();
    }

    @Override
    public final long zzl() {
        return this.appMeasurement.C().p0();
    }

    @Override
    public final void zzn(String str) {
        zzic measurement = this.appMeasurement;
        // Mirrors startTiming, but passes the name and current elapsed time to j instead of i.
        measurement.M().j(str, measurement.e().elapsedRealtime());
    }

    @Override
    public final void zzo(Bundle bundle) {
        this.measurementHelper.M(bundle);
    }
}
