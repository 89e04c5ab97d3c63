/*
 * Abstract hooks over an f0 message: apply receives the message with two sets, and measure returns
 * an int for it. The byte array passed to the constructor is ignored.
 */
package unnamed;

import java.util.Set;

public abstract class FieldProcessor {
    public FieldProcessor(byte[] unused) {
    }

    public abstract void apply(com.google.android.gms.internal.ads.f0 message, Set follows, Set excludes);

    public abstract int measure(com.google.android.gms.internal.ads.f0 message);
}
