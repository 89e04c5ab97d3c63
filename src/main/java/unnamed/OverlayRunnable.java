/*
 * Is a Runnable that, when run, calls d on the stored session with the stored view, NOT_VISIBLE
 * and the label "Ad overlay".
 */
package unnamed;

import android.view.View;

import com.google.android.gms.internal.ads.zzfur;
import com.google.android.gms.internal.ads.zzfuw;

public final class OverlayRunnable implements Runnable {

	public final zzfuw adSession;
	public final View view;

	public OverlayRunnable(zzfuw adSession, View view) {
		this.adSession = adSession;
		this.view = view;
	}

	@Override
	public final void run() {
		zzfuw adSession = this.adSession;
		View view = this.view;
		zzfur visibility = zzfur.NOT_VISIBLE;
		adSession.d(view, visibility, "Ad overlay");
	}
}
