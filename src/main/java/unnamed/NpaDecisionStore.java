/*
 * Records an npa decision and its time into npaStore, gated by two flags read through zzba.zzc();
 * the clock and the third constructor argument are not kept.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzba;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.internal.ads.zzbih;
import com.google.android.gms.internal.ads.zzbiq;
import com.google.android.gms.internal.ads.zzcdz;

public final class NpaDecisionStore {
    public final zzg npaStore;

    public NpaDecisionStore(Clock clock, zzg npaStore, zzcdz unusedDependency) {
        this.npaStore = npaStore;
    }

    /**
     * Writes nothing when flag e1 is true, or when decisionTime is earlier than the time returned
     * by zzF; a decision at exactly that time is accepted. When f1 is false, -1 is stored instead
     * of npaDecision. In both of those cases decisionTime is then stored through zzG.
     */
    public final void recordNpaDecision(int npaDecision, long decisionTime) {
        zzbih disabledFlag = zzbiq.e1;
        if (((Boolean) zzba.zzc().d(disabledFlag)).booleanValue()) {
            return;
        } else if (decisionTime - this.npaStore.zzF() < 0) {
            zze.zza("Receiving npa decision in the past, ignoring.");
            return;
        }

        zzbih gmsgFlag = zzbiq.f1;
        boolean gmsgMode = (Boolean) zzba.zzc().d(gmsgFlag);
        if (!gmsgMode) {
            this.npaStore.zzE(-1);
        } else {
            this.npaStore.zzE(npaDecision);
        }

        this.npaStore.zzG(decisionTime);
    }
}
