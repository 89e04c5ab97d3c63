/*
 * Runnable that formats an error or warning with up to three arguments into one prefixed line and
 * hands it to the error logger in the service state. It only does this once that state reports
 * being initialized.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzhf;

import java.util.Objects;

public final class ErrorLogTask implements Runnable {
    public final int level;
    public final String format;
    public final Object argOne;
    public final Object argTwo;
    public final Object argThree;
    public final zzgu service;

    public ErrorLogTask(zzgu log, int level, String str, Object argOne2, Object argTwo2, Object argThree2) {
        this.level = level;
        this.format = str;
        this.argOne = argOne2;
        this.argTwo = argTwo2;
        this.argThree = argThree2;
        Objects.requireNonNull(log);
        this.service = log;
    }

    @Override
    public final void run() {
        ServiceState state = this.service.a.x();
        if (!state.isInitialized()) {
            // Priority 6 is Android's ERROR level.
            Log.println(6, this.service.z(), "Persisted config not initialized. Not logging error/warn");
            return;
        }
        if (this.service.D() == 0) {
            if (this.service.a.w().B()) {
                this.service.a.c();
                this.service.E('C');
            } else {
                this.service.a.c();
                this.service.E('c');
            }
        }
        if (this.service.F() < 0) {
            this.service.a.w().A();
            this.service.G(133005L);
        }
        char mode = this.service.D();
        long version = this.service.F();
        // level indexes this string, so level 5 gives 'W' and level 6 gives 'E'. A level outside 0
        // to 8 throws StringIndexOutOfBoundsException.
        char charAt = "01VDIWEA?".charAt(this.level);
        String message = zzgu.A(true, this.format, this.argOne, this.argTwo, this.argThree);
        // With level 6, mode 'C' and version 133005, the line starts "2EC133005:" followed by the
        // message.
        String str = "2" + charAt + mode + version + ":" + message;
        // Output is capped at 1024 characters.
        if (str.length() > 1024) {
            str = str.substring(0, 1024);
        }
        zzhf sink = state.errorLogger;
        // With no sink the line is dropped.
        if (sink != null) {
            sink.a(str, 1L);
        }
    }
}
