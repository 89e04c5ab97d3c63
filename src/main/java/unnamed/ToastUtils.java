package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short or long toasts from string resources.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int messageRes) {
        show(context, messageRes, false);
    }

    public static void show(Context context, int messageRes, boolean longDuration) {
        Toast.makeText(context, messageRes, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
