package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import io.reactivex.rxjava3.core.Single;

/**
 * Dialogs whose answer comes back as a stream.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /**
     * Asks a yes/no question; the stream gives true for OK, false for cancel or a dismissed dialog.
     */
    public static Single<Boolean> confirm(Context context, String title, String message) {
        return confirm(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel));
    }

    /**
     * The same question with its own labels: true for the positive button.
     */
    public static Single<Boolean> confirm(Context context, String title, String message, String positive,
                                          String negative) {
        return Single.create(emitter -> {
            DialogInterface.OnClickListener listener = (dialog, which) ->
                    emitter.onSuccess(which == DialogInterface.BUTTON_POSITIVE);
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positive, listener)
                    .setNegativeButton(negative, listener)
                    .setOnCancelListener(d -> emitter.onSuccess(false))
                    .show();
            emitter.setCancellable(dialog::dismiss);
        });
    }
}
