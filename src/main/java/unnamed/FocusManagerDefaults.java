package unnamed;

import androidx.compose.ui.focus.FocusManager;

public abstract class FocusManagerDefaults {
    public static void tryKotlinSuperCall$default(FocusManager manager, boolean z, int i, Object obj) {
        if (obj == null) {
            // bit 0 of the mask marks the argument as left to its default
            if ((i & 1) != 0) {
                z = false;
            }
            manager.clearFocus(z);
            return;
        }
        KotlinCallErrors.fail("Super calls with default arguments not supported in this target, function: clearFocus");
    }
}
