package unnamed;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorUpdate<T> extends CacheUpdate<T> {
    public final Bundle bundle;
    public final Throwable throwable;

    public ErrorUpdate(Throwable throwable2, Bundle bundle2) {
        super();
        // getClass() acts as a null check, so a null throwable throws here.
        throwable2.getClass();
        this.throwable = throwable2;
        this.bundle = bundle2;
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
        // throwable is non-null by construction, so only bundle needs a null guard.
        int hashCode = throwable.hashCode() * 31;
        Bundle bundle2 = bundle;
        return hashCode + (bundle2 == null ? 0 : bundle2.hashCode());
    }

    @Override
    public String toString() {
        return "ErrorUpdate(throwable=" + throwable + ", bundle=" + bundle + ')';
    }

    /**
     * Bit 2 of i means the bundle argument was omitted, and null is used instead. marker is
     * ignored.
     */
    public ErrorUpdate(Throwable th, Bundle bundle2, int i, DefaultConstructorMarker marker) {
        this(th, (i & 2) != 0 ? null : bundle2);
    }
}
