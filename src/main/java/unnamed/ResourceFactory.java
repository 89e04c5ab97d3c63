package unnamed;

import android.content.Context;

/**
 * Both methods take a context and an Android resource id and return a Single.
 */
public interface ResourceFactory {
	Single createPrimary(Context context, int resId);
	Single createSecondary(Context context, int resId);
}
