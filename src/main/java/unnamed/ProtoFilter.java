/*
 * Checks a zzgfq message in two ways and reports a numeric code to the zzgqh reporter for each
 * failure. Both checks fail on a null message, on one equal to zzgfq.j0(), and on a message whose
 * packed header bytes differ from zzava.a(). The two methods have opposite polarity: a returns
 * true when the message fails and returns false only when its e0().f0() value is ahead of the
 * current time in milliseconds by more than refreshThresholdMillis, while b returns true when the
 * message passes and ignores that value.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzava;
import com.google.android.gms.internal.ads.zzgcn;
import com.google.android.gms.internal.ads.zzgfq;
import com.google.android.gms.internal.ads.zzgox;
import com.google.android.gms.internal.ads.zzgqh;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class ProtoFilter implements zzgox {

    public final zzgqh reporter;

    public final long refreshThresholdMillis;

    public ProtoFilter(zzgcn context, zzgqh reporter, long refreshThresholdMillis) {
        this.reporter = reporter;
        this.refreshThresholdMillis = refreshThresholdMillis;
    }

    // Packs two header fields little-endian as a short and an int and compares them with the expected bytes.
    public static boolean hasExpectedHeader(zzgfq protoMessage) {
        // The buffer is exactly 6 bytes, 2 for the short and 4 for the int, so the result matches
        // only if zzava.a() is that same 6-byte array.
        return Arrays.equals(ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN).putShort((short) protoMessage.e0().d0().d0()).putInt(protoMessage.e0().d0().e0()).array(), zzava.a());
    }

    @Override
    public final boolean a(zzgfq protoMessage) {
        if (protoMessage == null || protoMessage.equals(zzgfq.j0())) {
            this.reporter.b(20202);
            return true;
        } else if (!hasExpectedHeader(protoMessage)) {
            this.reporter.b(20205);
            return true;
        } else if (protoMessage.e0().f0() - System.currentTimeMillis() > this.refreshThresholdMillis) {
            return false;
        } else {
            this.reporter.b(20203);
            return true;
        }
    }

    @Override
    public final boolean b(zzgfq protoMessage) {
        if (protoMessage == null || protoMessage.equals(zzgfq.j0())) {
            this.reporter.b(20204);
            return false;
        } else if (hasExpectedHeader(protoMessage)) {
            return true;
        } else {
            this.reporter.b(20206);
            return false;
        }
    }
}
