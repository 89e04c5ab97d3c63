/*
 * Fluent builder holding one flag, true by default, which build() passes as the first argument of
 * a new zzb, with null and false filling the other arguments.
 */
package unnamed;

import com.google.firebase.appindexing.internal.zzb;

public class AppIndexingBuilder {
    public boolean customContent = true;

    public AppIndexingBuilder setEnabled(boolean enabled) {
        this.customContent = enabled;
        return this;
    }

    public final zzb build() {
        boolean customContent = this.customContent;
        return new zzb(customContent, null, null, null, false);
    }
}
