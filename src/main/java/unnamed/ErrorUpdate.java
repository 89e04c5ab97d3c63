/*
 * Carries a failed cache update: a required Throwable and an optional Bundle, both of which take
 * part in equals, hashCode and toString.
 */
package unnamed;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorUpdate<T> extends CacheUpdate<T> {
    public final Bundle bundle;
    public final Throwable throwable;

    public ErrorUpdate(Throwable throwable, Bundle bundle) {
        super();
        // getClass() throws NullPointerException for a null throwable, while bundle is stored as
        // given and may be null.
        throwable.getClass();
        this.throwable = throwable;
        this.bundle = bundle;
    }

    public final Bundle getBundle() {
        return bundle;
    }

    public final Throwable getThrowable() {
        return throwable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorUpdate)) {
            return false;
        }
        ErrorUpdate other = (ErrorUpdate) obj;
        // Intrinsics.areEqual treats two nulls as equal, so two updates with equal throwables and
        // null bundles compare equal.
        if (!Intrinsics.areEqual(throwable, other.throwable)) {
            return false;
        }
        if (!Intrinsics.areEqual(bundle, other.bundle)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the throwable's hash plus the bundle's hash, or 0 for a null
        // bundle; for example, a throwable hash of 5 with no bundle gives 155.
        int hashCode = throwable.hashCode() * 31;
        Bundle bundle2 = bundle;
        return hashCode + (bundle2 == null ? 0 : bundle2.hashCode());
    }

    @Override
    public String toString() {
        return "ErrorUpdate(throwable=" + throwable + ", bundle=" + bundle + ')';
    }

    /**
     * Bit 2 of mask means the bundle argument was omitted, and null is used instead. marker is
     * ignored.
     */
    public ErrorUpdate(Throwable throwable, Bundle bundle, int mask, DefaultConstructorMarker marker) {
        this(throwable, (mask & 2) != 0 ? null : bundle);
    }
}
