/*
 * Value holder that pairs a required FestivalStub with an optional, replaceable FestivalFollower;
 * equality, hashing and the text form all come from both fields.
 */
package unnamed;

import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;

import kotlin.jvm.internal.Intrinsics;

public final class FestivalWrapper {
    public final FestivalStub festival;
    /**
     * This field is mutable and nullable, so replacing it through setFollower changes equals and
     * hashCode. A wrapper held as a hash key must not have its follower replaced.
     */
    public FestivalFollower follower;

    public FestivalWrapper(FestivalStub festival, FestivalFollower follower) {
        this.festival = festival;
        this.follower = follower;
    }

    public final FestivalStub getFestival() {
        return this.festival;
    }

    public final FestivalFollower getFollower() {
        return this.follower;
    }

    public final void setFollower(FestivalFollower follower) {
        this.follower = follower;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof FestivalWrapper)) {
            return false;
        }
        FestivalWrapper that = (FestivalWrapper) object;
        if (!this.festival.equals(that.festival)) {
            return false;
        }
        // Intrinsics.areEqual counts two null followers as equal.
        if (!Intrinsics.areEqual(this.follower, that.follower)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.festival.hashCode();
        // A null follower adds 0, so a wrapper without one hashes to festival.hashCode() * 31.
        return result * 31 + (this.follower == null ? 0 : this.follower.hashCode());
    }

    @Override
    public String toString() {
        return "FestivalWrapper(festival=" + this.festival + ", follower=" + this.follower + ')';
    }
}
