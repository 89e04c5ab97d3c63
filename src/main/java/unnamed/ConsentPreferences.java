/*
 * Lazily created, process-wide PreferenceStore holding one boolean, GDPR_SHOW_CMP, which reads
 * false until set. Callers reach the shared object through Companion.getInstance(context), which
 * uses double-checked locking on the InstanceProvider to create it once. The static getter and
 * setter touch the same field without locking.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConsentPreferences extends PreferenceStore {
    public static ConsentPreferences instance;
    public static final InstanceProvider Companion = new InstanceProvider(null);
    public static final int DEFAULT_COUNT = 8;

    public ConsentPreferences(Context context) {
        super(context);
    }

    public static final ConsentPreferences getInstance() {
        return instance;
    }

    public static final void setInstance(ConsentPreferences consentPreferences) {
        instance = consentPreferences;
    }

    public final boolean isShowCmp() {
        return getBoolean("GDPR_SHOW_CMP", false);
    }

    public final void setShowCmp(boolean showCmp) {
        putBoolean("GDPR_SHOW_CMP", showCmp);
    }

    public static final class InstanceProvider {
        public InstanceProvider() {
        }

        /**
         * Overload with a Kotlin constructor marker; the marker is ignored.
         */
        public InstanceProvider(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ConsentPreferences getInstance(Context context) {
            ConsentPreferences instance = ConsentPreferences.getInstance();
            if (instance == null) {
                synchronized (this) {
                    // Checked again under the lock, so two threads that both saw null still create
                    // only one instance.
                    instance = ConsentPreferences.getInstance();
                    if (instance == null) {
                        // Only the first caller's context is used; contexts from later calls are
                        // ignored.
                        instance = new ConsentPreferences(context);
                        ConsentPreferences.setInstance(instance);
                    }
                }
            }
            return instance;
        }
    }
}
