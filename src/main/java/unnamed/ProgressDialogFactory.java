package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Makes the blocking progress dialog that activities show while work runs.
 */
public final class ProgressDialogFactory {
    private ProgressDialogFactory() {
    }

    public static ProgressDialog create(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        return dialog;
    }
}
