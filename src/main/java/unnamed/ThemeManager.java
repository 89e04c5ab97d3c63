/*
 * Holds the current theme mode in a shared value holder that starts at System. setTheme saves the
 * mode's name under "theme_preference" in private shared preferences with an asynchronous apply,
 * then updates the holder. themeFlow is the same object, so observers see the new mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ThemeManager {

	public static final MutableValueHolder themeState;
	public static final ValueHolder themeFlow;

	static {
		MutableValueHolder state = ValueHolders.mutableOf(ThemeMode.System);
		themeState = state;
		themeFlow = state;
	}

	public final ValueHolder getThemeFlow() {
		return themeFlow;
	}

	public final void setTheme(Context context, ThemeMode mode) {
		SharedPreferences prefs = context.getSharedPreferences("bitchat_settings", 0);
		prefs.edit()
			.putString("theme_preference", mode.name())
			.apply();

		themeState.setValue(mode);
	}

	public static final int STABILITY = 8;
	public static final ThemeManager INSTANCE = new ThemeManager();
}
