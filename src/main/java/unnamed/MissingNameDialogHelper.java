package unnamed;

import android.app.AlertDialog;
import android.widget.EditText;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.preference.AppPreferences;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asks a user who has no name yet for one before they may comment; the name is saved to their
 * profile on the server and on the device.
 */
public class MissingNameDialogHelper {

    private final BaseActivity mActivity;
    private String mMessage;

    public MissingNameDialogHelper(BaseActivity activity) {
        mActivity = activity;
    }

    public static boolean isValidName(String name) {
        return AppUtils.isNotBlank(name);
    }

    public void show(String message) {
        show(message, null);
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Shows the dialog with the message given to setMessage and returns it, so that its buttons can be reached.
     */
    public AlertDialog create() {
        return show(mMessage, null);
    }

    /**
     * As show(message); onNamed, when given, runs once the name is saved.
     */
    public AlertDialog show(String message, Runnable onNamed) {
        EditText nameField = new EditText(mActivity);
        nameField.setHint(R.string.first_name_hint);
        return new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setView(nameField)
                .setPositiveButton(R.string.yes, (dialog, which) -> saveName(nameField.getText().toString().trim(), onNamed))
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    private void saveName(String name, Runnable onNamed) {
        if (!isValidName(name)) {
            return;
        }
        BitApiClient.fromContext(mActivity).updateProfile(new UserProfile.Builder().setFirstName(name), new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                AppPreferences.peekInstance().setFirstName(name);
                if (onNamed != null) {
                    onNamed.run();
                }
            }

            @Override
            public void onError(Call call, ApiError error) {
                ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
            }
        });
    }
}
