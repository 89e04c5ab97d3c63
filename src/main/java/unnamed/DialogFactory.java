/*
 * Builds two-button AlertDialogs whose clicks call Kotlin lambdas; the dialogs are created but not
 * shown, so the caller must call show(). createDialog has a title and the platform OK and Cancel
 * labels, while createPermissionDialog takes its own button labels and has no title.
 */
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

    /**
     * The lambdas' return values are ignored. No cancel listener is set, so a back press or
     * outside tap closes the dialog without calling either lambda.
     */
    public static AlertDialog createDialog(Context context, int titleRes, int messageRes, Function0<?> positiveFunction, Function0<?> negativeFunction) {
        return new AlertDialog.Builder(context)
                .setTitle(titleRes)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> positiveFunction.invoke())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> negativeFunction.invoke())
                .create();
    }

    /**
     * Explains why a permission is needed: the positive button (positiveRes) runs positiveFunction,
     * the negative one (negativeStringRes) runs negativeFunction.
     */
    public static AlertDialog createPermissionDialog(Context context, int messageRes, int positiveRes, Function0<?> positiveFunction,
                                                     Function0<?> negativeFunction, int negativeStringRes) {
        return new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(positiveRes, (dialog, which) -> positiveFunction.invoke())
                .setNegativeButton(negativeStringRes, (dialog, which) -> negativeFunction.invoke())
                .create();
    }
}
