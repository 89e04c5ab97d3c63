package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A yes/no question: title, message and the two buttons, which both report to the one listener.
 */
public final class ConfirmDialog {

    private ConfirmDialog() {
    }

    /**
     * A notice with one OK button that runs the listener.
     */
    public static AlertDialog.Builder builder(Context context, int title, int message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener);
    }

    /**
     * A notice whose one button, named by action, runs the listener.
     */
    public static AlertDialog.Builder builderWithAction(Context context, String title, String message, int action, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(action, listener);
    }

    /**
     * An OK/Cancel question; both buttons report to the listener (BUTTON_POSITIVE for OK).
     */
    public static AlertDialog.Builder confirmBuilder(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        return createBuilder(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), listener);
    }

    public static AlertDialog.Builder createBuilder(Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(negative, listener);
    }
}
