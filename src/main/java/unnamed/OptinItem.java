package unnamed;

import android.content.Context;

import io.reactivex.rxjava3.core.Single;

/**
 * An opt-in that the sign-up screen offers as a checkbox (its text and whether it starts checked),
 * and that is connected to the new account once the login succeeds.
 */
public interface OptinItem {
    CharSequence getText();

    boolean isChecked();

    /**
     * @return whether the opt-in was connected
     */
    Single<Boolean> connect(Context context, boolean optedIn);
}
