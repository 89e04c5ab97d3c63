/*
 * Immutable value holder that joins a festival stub with an optional follower and a raw ticket
 * list, with value equality over all three fields. equals and hashCode use the same fields, so
 * equal instances hash alike and work as map keys or set members.
 */
package unnamed;

import com.elvavik.library.core.model.FestivalFollower;
import com.elvavik.library.core.model.FestivalStub;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FestivalDetails {
    public final FestivalFollower follower;

    public final FestivalStub stub;

    /**
     * Declared as a raw List, so the element type is not checked.
     */
    public final List tickets;

    public FestivalDetails(final FestivalStub stub, final FestivalFollower follower, final List list) {
        this.stub = stub;
        this.follower = follower;
        this.tickets = list;
    }

    /**
     * copy does not reuse any current field; every argument has to be passed in.
     */
    public final FestivalDetails copy(final FestivalStub stub, final FestivalFollower follower, final List list) {
        return new FestivalDetails(stub, follower, list);
    }

    public final FestivalFollower getFollower() {
        return this.follower;
    }

    public final FestivalStub getStub() {
        return this.stub;
    }

    public final List getTickets() {
        return this.tickets;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FestivalDetails)) {
            return false;
        }
        FestivalDetails other = (FestivalDetails) o;
        // The fields are compared with Intrinsics.areEqual.
        if (!Intrinsics.areEqual(this.stub, other.stub)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.follower, other.follower)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tickets, other.tickets)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 combination. follower and tickets add 0 when null, which
        // matches equals treating two nulls as equal.
        int result = this.stub.hashCode() * 31;
        result = (result + (this.follower == null ? 0 : this.follower.hashCode())) * 31;
        return result + (this.tickets != null ? this.tickets.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "FestivalDetails(stub=" + this.stub + ", follower=" + this.follower + ", tickets=" + this.tickets + ")";
    }
}
