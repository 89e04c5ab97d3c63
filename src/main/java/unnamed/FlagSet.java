/*
 * Derives three identical flags from sign-in state: all true when signed out, all false when
 * signed in.
 */
package unnamed;

public class FlagSet {
    public final boolean muted;
    public final boolean hidden;
    public final boolean disabled;

    public FlagSet(boolean signedIn) {
        this.muted = !signedIn;
        this.hidden = !signedIn;
        this.disabled = !signedIn;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
