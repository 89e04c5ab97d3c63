/*
 * Dialog click listener that confirms the given JavaScript dialog result whichever button was
 * pressed, ignoring which.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final JsResult result;

    public ConfirmClickListener(JsResult result) {
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
