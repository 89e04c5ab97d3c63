/*
 * Adapts a ByteConsumer to zzgta: apply casts its input to byte[], passes it to delegate.consume
 * and returns null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgta;

public final class ByteSink implements zzgta {
   public final ByteConsumer delegate;

   public ByteSink(final ByteConsumer a) {
      super();
      this.delegate = a;
   }

   @Override
   public final Object apply(final Object o) {
      this.delegate.consume((byte[]) o);
      return null;
   }
}
