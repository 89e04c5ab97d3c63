package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.elvavik.R;

/**
 * Shows short or long toasts from string resources.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int messageRes) {
        show(context, messageRes, false);
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int messageRes, boolean longDuration) {
        Toast.makeText(context, messageRes, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message, boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message resource and logs the detail behind it.
     */
    public static void show(Context context, String detail, int messageRes) {
        Log2.logWarning("ToastUtils", detail);
        show(context, messageRes);
    }

    /**
     * Shows the message, or the generic error when there is none.
     */
    public static void showError(Context context, String message) {
        if (message == null) {
            show(context, R.string.generic_error);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
