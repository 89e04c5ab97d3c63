package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import kotlin.jvm.functions.Function0;

/**
 * Builds the app's plain yes/no dialogs.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static AlertDialog createDialog(Context context, int titleRes, int messageRes, Function0<?> positiveFunction, Function0<?> negativeFunction) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> positiveFunction.invoke())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> negativeFunction.invoke())
                .create();
    }
}
