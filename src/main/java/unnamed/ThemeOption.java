package unnamed;

import android.content.Context;

import com.elvavik.R;

/**
 * One choice of the settings screen's theme dialog: the night-mode name that NightModeManager
 * stores ("light", "dark" or "default") and the label the dialog's list shows.
 */
public final class ThemeOption {
    private final String mode;
    private final String label;

    private ThemeOption(String mode, String label) {
        this.mode = mode;
        this.label = label;
    }

    public static ThemeOption create(Context context, String mode) {
        int label;
        switch (mode) {
            case "light":
                label = R.string.theme_light;
                break;
            case "dark":
                label = R.string.theme_dark;
                break;
            default:
                label = R.string.theme_default;
                break;
        }
        return new ThemeOption(mode, context.getString(label));
    }

    public String getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return label;
    }
}
