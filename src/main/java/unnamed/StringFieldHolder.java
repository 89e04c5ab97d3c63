/*
 * Builds one zznf when the class loads, from zznf.a with zzot.STRING passed as both type
 * arguments.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zznf;
import com.google.android.gms.internal.measurement.zzot;

public abstract class StringFieldHolder {
   public static final zznf stringField;

   static {
      zzot stringType = zzot.STRING;
      stringField = zznf.a(stringType, "", stringType, "");
   }
}
