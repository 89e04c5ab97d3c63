/*
 * Closed set of message kinds that a server connection can produce, each a final nested subclass
 * of one abstract base. The data-carrying subclasses hold their payload in public final fields
 * with matching getters. They define value equality, hashing and a readable toString, so two
 * messages with equal contents compare equal and can serve as map keys or be deduplicated. Idle
 * and Cleared carry no data and are exposed as shared INSTANCE values. Each subclass reaches the
 * base through the marker constructor and passes null, because the marker is never read.
 */
package unnamed;

import com.elvavik.library.core.screen.search.model.SearchQuery;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ServerMessage {
    public ServerMessage() {
    }

    /**
     * The marker parameter only gives this constructor a distinct signature; it is ignored and the
     * call delegates to the no-argument constructor.
     */
    public ServerMessage(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Carries one text message and its id; both may be null, and the getters, equals, hashCode and
     * toString all accept that.
     */
    public static final class DeltaMessage extends ServerMessage {
        public final String message;
        public final String messageId;

        public final String getMessage() {
            return this.message;
        }

        public final String getMessageId() {
            return this.messageId;
        }

        public DeltaMessage(String message, String messageId) {
            super((DefaultConstructorMarker)null);
            this.message = message;
            this.messageId = messageId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.DeltaMessage)) {
                return false;
            } else {
                ServerMessage.DeltaMessage that = (ServerMessage.DeltaMessage)other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so
                // null fields cannot throw here.
                if (!Intrinsics.areEqual(this.message, that.message)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.messageId, that.messageId);
                }
            }
        }

        @Override
        public int hashCode() {
            String value = this.message;
            // Each null field contributes 0; for example, message "a" with a null id gives 97 * 31
            // + 0 = 3007.
            int result = (value != null ? value.hashCode() : 0) * 31;
            value = this.messageId;
            return result + (value != null ? value.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "DeltaMessage(message=" + this.message + ", messageId=" + this.messageId + ")";
        }
    }

    /**
     * Carries a list of messages and an id; equality delegates to List.equals, so element order
     * matters.
     */
    public static final class ResponseMessage extends ServerMessage {
        public final List messages;
        public final String messageId;

        public final List getMessages() {
            return this.messages;
        }

        public final String getMessageId() {
            return this.messageId;
        }

        public ResponseMessage(List messages, String messageId) {
            super((DefaultConstructorMarker)null);
            // Keeps the caller's list reference, so later changes to that list show up in this
            // message's equals, hashCode and toString.
            this.messages = messages;
            this.messageId = messageId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.ResponseMessage)) {
                return false;
            } else {
                ServerMessage.ResponseMessage that = (ServerMessage.ResponseMessage)other;
                if (!Intrinsics.areEqual(this.messages, that.messages)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.messageId, that.messageId);
                }
            }
        }

        @Override
        public int hashCode() {
            List list = this.messages;
            // Uses the same 31-based combination as DeltaMessage, with a null list or a null id
            // each counted as 0.
            int result = (list != null ? list.hashCode() : 0) * 31;
            String id = this.messageId;
            return result + (id != null ? id.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Prints the whole list through its own toString under the label message=.
            return "ResponseMessage(message=" + this.messages + ", messageId=" + this.messageId + ")";
        }
    }

    /**
     * Pairs a current and a next SearchQuery with a count held as a string and an ItemType.
     */
    public static final class QueryTitle extends ServerMessage {
        /**
         * Copies SearchQuery's $stable value.
         */
        public static final int $stable = SearchQuery.$stable;
        public final SearchQuery nextQuery;
        public final SearchQuery currentQuery;
        public final String count;
        public final ItemType type;

        public final SearchQuery getNextQuery() {
            return this.nextQuery;
        }

        public final SearchQuery getCurrentQuery() {
            return this.currentQuery;
        }

        public final String getCount() {
            return this.count;
        }

        public final ItemType getType() {
            return this.type;
        }

        public QueryTitle(SearchQuery nextQuery, SearchQuery currentQuery, String count, ItemType type) {
            super((DefaultConstructorMarker)null);
            this.nextQuery = nextQuery;
            this.currentQuery = currentQuery;
            this.count = count;
            this.type = type;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.QueryTitle)) {
                return false;
            } else {
                ServerMessage.QueryTitle that = (ServerMessage.QueryTitle)other;
                if (!Intrinsics.areEqual(this.nextQuery, that.nextQuery)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.currentQuery, that.currentQuery)) {
                    return false;
                } else if (!Intrinsics.areEqual(this.count, that.count)) {
                    return false;
                } else {
                    // type is compared by reference, so two types match only when they are the
                    // same instance.
                    return this.type == that.type;
                }
            }
        }

        @Override
        public int hashCode() {
            // Either query may be null and then hashes to 0, but count and type are dereferenced
            // directly, so both must be non-null when hashing.
            int nextHash = this.nextQuery == null ? 0 : this.nextQuery.hashCode();
            // Example: with both queries null and count "5" (hash 53), this is ((0 * 31 + 0) * 31
            // + 53) * 31 = 1643, before the type's hash is added.
            int result = ((nextHash * 31 + (this.currentQuery == null ? 0 : this.currentQuery.hashCode())) * 31 + this.count.hashCode()) * 31;
            ItemType itemType = this.type;
            return result + itemType.hashCode();
        }

        @Override
        public String toString() {
            return "QueryTitle(nextQuery=" + this.nextQuery + ", currentQuery=" + this.currentQuery + ", count=" + this.count + ", type=" + this.type + ")";
        }
    }

    /**
     * Carries a list of hints and an id; the id may be null, but hints must be non-null because
     * hashCode calls it directly.
     */
    public static final class HintsMessage extends ServerMessage {
        public final List hints;
        public final String messageId;

        public final List getHints() {
            return this.hints;
        }

        public final String getMessageId() {
            return this.messageId;
        }

        public HintsMessage(List hints, String messageId) {
            super((DefaultConstructorMarker)null);
            this.hints = hints;
            this.messageId = messageId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.HintsMessage)) {
                return false;
            } else {
                ServerMessage.HintsMessage that = (ServerMessage.HintsMessage)other;
                if (!Intrinsics.areEqual(this.hints, that.hints)) {
                    return false;
                } else {
                    return Intrinsics.areEqual(this.messageId, that.messageId);
                }
            }
        }

        @Override
        public int hashCode() {
            int result = this.hints.hashCode() * 31;
            String id = this.messageId;
            return result + (id != null ? id.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "HintsMessage(message=" + this.hints + ", messageId=" + this.messageId + ")";
        }
    }

    /**
     * Holds a single list and nothing else; equality and hashing delegate entirely to that list.
     */
    public static final class SocketList extends ServerMessage {
        public final List sockets;

        public final List getSockets() {
            return this.sockets;
        }

        public SocketList(List sockets) {
            super((DefaultConstructorMarker)null);
            this.sockets = sockets;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.SocketList)) {
                return false;
            } else {
                ServerMessage.SocketList that = (ServerMessage.SocketList)other;
                return Intrinsics.areEqual(this.sockets, that.sockets);
            }
        }

        @Override
        public int hashCode() {
            // The list must be non-null here, even though equals accepts null through areEqual.
            return this.sockets.hashCode();
        }

        @Override
        public String toString() {
            return "SocketList(list=" + this.sockets + ")";
        }
    }

    /**
     * Same single-list shape as SocketList, holding events.
     */
    public static final class EventList extends ServerMessage {
        public final List events;

        public final List getEvents() {
            return this.events;
        }

        public EventList(List events) {
            super((DefaultConstructorMarker)null);
            this.events = events;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.EventList)) {
                return false;
            } else {
                ServerMessage.EventList that = (ServerMessage.EventList)other;
                return Intrinsics.areEqual(this.events, that.events);
            }
        }

        @Override
        public int hashCode() {
            // Requires a non-null list, as in SocketList.
            return this.events.hashCode();
        }

        @Override
        public String toString() {
            return "EventList(event=" + this.events + ")";
        }
    }

    /**
     * Same single-list shape as SocketList, holding festivals.
     */
    public static final class FestivalList extends ServerMessage {
        public final List festivals;

        public final List getFestivals() {
            return this.festivals;
        }

        public FestivalList(List festivals) {
            super((DefaultConstructorMarker)null);
            this.festivals = festivals;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.FestivalList)) {
                return false;
            } else {
                ServerMessage.FestivalList that = (ServerMessage.FestivalList)other;
                return Intrinsics.areEqual(this.festivals, that.festivals);
            }
        }

        @Override
        public int hashCode() {
            // Requires a non-null list, as in SocketList.
            return this.festivals.hashCode();
        }

        @Override
        public String toString() {
            return "FestivalList(festival=" + this.festivals + ")";
        }
    }

    /**
     * Same single-list shape as SocketList, holding artists.
     */
    public static final class ArtistList extends ServerMessage {
        public final List artists;

        public final List getArtists() {
            return this.artists;
        }

        public ArtistList(List artists) {
            super((DefaultConstructorMarker)null);
            this.artists = artists;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.ArtistList)) {
                return false;
            } else {
                ServerMessage.ArtistList that = (ServerMessage.ArtistList)other;
                return Intrinsics.areEqual(this.artists, that.artists);
            }
        }

        @Override
        public int hashCode() {
            // Requires a non-null list, as in SocketList.
            return this.artists.hashCode();
        }

        @Override
        public String toString() {
            return "ArtistList(event=" + this.artists + ")";
        }
    }

    /**
     * Same single-list shape as SocketList, holding venues.
     */
    public static final class VenueList extends ServerMessage {
        public final List venues;

        public final List getVenues() {
            return this.venues;
        }

        public VenueList(List venues) {
            super((DefaultConstructorMarker)null);
            this.venues = venues;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof ServerMessage.VenueList)) {
                return false;
            } else {
                ServerMessage.VenueList that = (ServerMessage.VenueList)other;
                return Intrinsics.areEqual(this.venues, that.venues);
            }
        }

        @Override
        public int hashCode() {
            // Requires a non-null list, as in SocketList.
            return this.venues.hashCode();
        }

        @Override
        public String toString() {
            return "VenueList(event=" + this.venues + ")";
        }
    }

    /**
     * Carries no data and does not override equals, so identity decides equality; compare against
     * INSTANCE, because a freshly constructed Idle is not equal to it.
     */
    public static final class Idle extends ServerMessage {
        public static final ServerMessage.Idle INSTANCE = new ServerMessage.Idle();

        public Idle() {
            super((DefaultConstructorMarker)null);
        }
    }

    /**
     * Follows the same identity-based singleton pattern as Idle.
     */
    public static final class Cleared extends ServerMessage {
        public static final ServerMessage.Cleared INSTANCE = new ServerMessage.Cleared();

        public Cleared() {
            super((DefaultConstructorMarker)null);
        }
    }
}
