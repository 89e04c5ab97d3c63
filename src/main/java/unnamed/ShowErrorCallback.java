/*
 * Reports a show error to a zzddh listener, using the stored error's message.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzddh;
import com.google.android.gms.internal.ads.zzdio;
import com.google.android.gms.internal.ads.zzdnn;
import com.google.android.gms.internal.ads.zzfma;

public final class ShowErrorCallback implements zzdio {

   public final zzdnn error;

   public ShowErrorCallback(zzdnn error) {
      this.error = error;
   }

   @Override
   public final void zza(Object listener) {
      // A listener that is not a zzddh throws ClassCastException.
      zzddh target = (zzddh)listener;
      String errorMessage = this.error.getMessage();
      String message;
      if (errorMessage != null) {
         message = errorMessage;
      } else {
         // This fixed text replaces a null message, so the listener always gets a non-null string.
         message = "Internal show error.";
      }

      target.b(zzfma.d(12, message, null));
   }
}
