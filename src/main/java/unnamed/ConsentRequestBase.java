/*
 * Abstract subclass of zzpm whose constructor takes a zzpl argument.
 */
package unnamed;

import com.google.android.gms.internal.consent_sdk.zzpl;
import com.google.android.gms.internal.consent_sdk.zzpm;

public abstract class ConsentRequestBase extends zzpm {

	public ConsentRequestBase(zzpl source) {
	}

}
