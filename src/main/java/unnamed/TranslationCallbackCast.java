/*
 * Casts any object to ViewTranslationCallback: a wrong type throws ClassCastException, while null
 * passes through.
 */
package unnamed;

import android.view.translation.ViewTranslationCallback;

public abstract class TranslationCallbackCast {
    public static ViewTranslationCallback toViewTranslationCallback(Object obj) {
        return (ViewTranslationCallback) obj;
    }
}
