package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Stateless helpers, shared through INSTANCE.
 */
public final class WindowUtils {
  public static final WindowUtils INSTANCE = new WindowUtils();

  /** Chooses between no adjustment and panning when the soft keyboard is shown. */
  public final void setSoftInputAdjust(Window window, boolean adjustNothing) {
    window.setSoftInputMode(
        adjustNothing
            ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
            : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }

  /** Sets the display cutout mode of the window attributes for the running SDK level. */
  public final void applySystemBarInsets(Window window) {
    int sdkInt = Build.VERSION.SDK_INT;
    // API 30 and up sets mode 3 and returns, so the API 28 branch cannot overwrite it. Below 28
    // the window is left unchanged.
    if (sdkInt >= 30) {
      WindowInsets.Type.systemBars();
      window.getAttributes().layoutInDisplayCutoutMode = 3;
      return;
    }
    if (sdkInt >= 28) {
      window.getAttributes().layoutInDisplayCutoutMode = 1;
    }
  }

  /** True for a smallest width of at least 600dp or a large or bigger screen layout. */
  public final boolean isTablet(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    return configuration.smallestScreenWidthDp >= 600
        || (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }
}
