/*
 * Every public builder goes through one of two paths. One is message(), which builds a dialog with
 * a single OK button. The other is the six-argument buildConfirmationDialog, which builds a dialog
 * with two buttons. The int overloads first turn resource IDs into text through text(). Methods
 * that have different names but the same parameters return identical builders.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builders of the app's plain alert dialogs: a message with an OK button, or a question with a
 * yes and a no button. Callers create or show the builder they get. A title resource of -1 (or a
 * null title) gives a dialog without a title.
 */
public final class ConfirmationDialogs {

    private ConfirmationDialogs() {
    }

    /**
     * With no OK listener, the button just dismisses the dialog.
     */
    private static AlertDialog.Builder message(Context context, CharSequence title, CharSequence message,
                                               DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, onOk != null ? onOk : (dialog, which) -> dialog.dismiss());
        if (title != null) builder.setTitle(title);
        return builder;
    }

    private static CharSequence text(Context context, int resId) {
        // -1 marks an absent resource. For example, createDialogBuilder(context, -1, messageId)
        // gives a dialog with only the message and an OK button. Any other value is looked up as a
        // resource.
        return resId == -1 ? null : context.getText(resId);
    }

    public static AlertDialog.Builder createDialogBuilder(Context context, int title, int message) {
        // The null listener selects the dismiss-only OK button.
        return message(context, text(context, title), text(context, message), null);
    }

    public static AlertDialog.Builder createDialog(Context context, int title, int message) {
        // This returns the same builder as createDialogBuilder, as do buildResourceDialog and
        // createInfoDialog.
        return createDialogBuilder(context, title, message);
    }

    public static AlertDialog.Builder buildResourceDialog(Context context, int title, int message) {
        return createDialogBuilder(context, title, message);
    }

    public static AlertDialog.Builder createInfoDialog(Context context, int title, int message) {
        return createDialogBuilder(context, title, message);
    }

    public static AlertDialog.Builder createTextDialog(Context context, String title, String message) {
        return message(context, title, message, null);
    }

    public static AlertDialog.Builder buildMessageDialog(Context context, String title, String message) {
        return message(context, title, message, null);
    }

    public static AlertDialog.Builder createAcknowledgeDialog(Context context, int title, int message,
                                                              DialogInterface.OnClickListener onOk) {
        // Works like createDialogBuilder, except that onOk, when it is not null, replaces the
        // dismiss-only OK action.
        return message(context, text(context, title), text(context, message), onOk);
    }

    public static AlertDialog.Builder newAlertBuilder(Context context, int title, int message,
                                                      DialogInterface.OnClickListener onOk) {
        return createAcknowledgeDialog(context, title, message, onOk);
    }

    /**
     * A question: the listener hears both buttons (BUTTON_POSITIVE, BUTTON_NEGATIVE).
     */
    public static AlertDialog.Builder buildConfirmationDialog(Context context, String title, CharSequence message,
                                                              String positive, String negative,
                                                              DialogInterface.OnClickListener listener) {
        // The same listener goes to both buttons, so it has to tell them apart by the value of
        // which.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(positive, listener).setNegativeButton(negative, listener);
        if (title != null) builder.setTitle(title);
        return builder;
    }

    public static AlertDialog.Builder buildConfirmationDialog(Context context, String title, CharSequence message,
                                                              DialogInterface.OnClickListener listener) {
        // The button labels default to the platform's OK and Cancel strings.
        return buildConfirmationDialog(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), listener);
    }

    public static AlertDialog.Builder createConfirmDialog(Context context, String title, String message,
                                                          DialogInterface.OnClickListener listener) {
        return buildConfirmationDialog(context, title, message, listener);
    }

    public static AlertDialog.Builder showConfirmDialog(Context context, String title, String message,
                                                        String positive, String negative,
                                                        DialogInterface.OnClickListener listener) {
        return buildConfirmationDialog(context, title, message, positive, negative, listener);
    }

    /**
     * A message whose positive button (positiveRes) runs the listener; cancel closes it.
     */
    public static AlertDialog.Builder create(Context context, String title, String message, int positiveRes,
                                             DialogInterface.OnClickListener onPositive) {
        return buildConfirmationDialog(context, title, message, context.getString(positiveRes),
                context.getString(android.R.string.cancel), (dialog, which) -> {
                    // Only the positive press reaches onPositive, which is called without a null
                    // check; the cancel button just dismisses the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) onPositive.onClick(dialog, which);
                    else dialog.dismiss();
                });
    }
}
