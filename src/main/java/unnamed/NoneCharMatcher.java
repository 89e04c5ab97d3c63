package unnamed;

import com.google.android.gms.internal.common.zzp;

public final class NoneCharMatcher extends CharMatcher {
    public static final zzp NONE = new NoneCharMatcher();

    public NoneCharMatcher() {
        super("CharMatcher.none()");
    }

    /**
     * Always returns false, so no character is ever reported as matching.
     */
    @Override
    public final boolean matches(char character) {
        return false;
    }
}
