package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.Map;

/**
 * Checks and asks for runtime permissions (calendar, storage, location) on behalf of a screen,
 * and hands the answer to a callback.
 */
public class CalendarAccountDataSource {

    public interface PermissionCallback {
        void onResult(String[] permissions, int requestCode, boolean granted);
    }

    public final Activity activity;
    public final ComponentActivity resultOwner;

    public CalendarAccountDataSource(Activity activity, ComponentActivity resultOwner) {
        this.activity = activity;
        this.resultOwner = resultOwner;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Answers at once when every permission is already granted; otherwise asks the user, and the
     * callback gets true only when all of them were granted.
     */
    public void requestPermissions(int requestCode, PermissionCallback callback, String... permissions) {
        if (hasPermissions(activity, permissions)) {
            callback.onResult(permissions, requestCode, true);
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = resultOwner.getActivityResultRegistry().register("permissions_" + requestCode,
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    callback.onResult(permissions, requestCode, !result.containsValue(Boolean.FALSE) && result.size() == permissions.length);
                });
        launcher[0].launch(permissions);
    }
}
