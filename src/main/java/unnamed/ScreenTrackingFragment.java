/*
 * Logs a screen view for a fragment once it is both started and marked visible to the user,
 * checking on onStart and on every visibility hint change. Subclasses supply a name by overriding
 * getScreenName. The base returns null, so nothing is tracked for it.
 */
package unnamed;

import android.os.Bundle;

import com.elvavik.library.core.base.BaseActivity;

public class ScreenTrackingFragment extends EventFragment2 {

	protected AnalyticsHelper mAnalyticsHelper;
	protected BaseActivity mActivity;
	private boolean mIsStarted;

	public final void logScreenVisibility(boolean fromStart, boolean fromVisibilityHint) {
		// Both conditions must hold because onStart and setUserVisibleHint can each arrive first.
		if (mIsStarted && getUserVisibleHint()) {
			String trigger = "setUserVisibleHint";
			if (fromStart) {
				trigger = "onStart";
			}
			Log2.logWarning("Logging\u00a0Screen\u00a0Class", trigger);
			logScreenView();
		} else {
			Log2.logWarning("LogScreen Failed Class", getScreenName(), "| isStarted =", mIsStarted, "| visibleHint =",
					getUserVisibleHint());
		}
		// The "Screen Name" property is set whenever a name exists, even when the view was not
		// logged.
		String screenName = getScreenName();
		if (screenName != null) {
			Analytics.getInstance().setProperty("Screen Name", screenName);
		}
	}

	public AnalyticsHelper getAnalyticsHelper() {
		return mAnalyticsHelper;
	}

	public BaseActivity getBaseActivity() {
		return mActivity;
	}

	public String getScreenName() {
		return null;
	}

	public void logScreenView() {
		Log2.logIfNotNull(getClass().getCanonicalName());
		String screenName = getScreenName();
		if (screenName != null) {
			mAnalyticsHelper.trackScreen(mActivity, screenName);
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The host activity must be a BaseActivity or the cast fails; logScreenView relies on both
		// fields set here.
		BaseActivity activity = (BaseActivity) getActivity();
		mActivity = activity;
		mAnalyticsHelper = activity.getAnalyticsHelper();
	}

	@Override
	public void onStart() {
		super.onStart();
		mIsStarted = true;
		logScreenVisibility(true, false);
	}

	@Override
	public void onStop() {
		super.onStop();
		mIsStarted = false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		logScreenVisibility(false, true);
		Log2.logWarning("LogScreen", "isUserVisibleHint", Boolean.valueOf(isVisibleToUser));
	}
}
