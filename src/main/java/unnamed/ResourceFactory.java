package unnamed;

import android.content.Context;

import io.reactivex.rxjava3.core.Single;

/**
 * Both methods take a context and an Android resource id and return a Single.
 */
public interface ResourceFactory {
	Single createPrimary(Context context, int resId);
	Single createSecondary(Context context, int resId);
}
