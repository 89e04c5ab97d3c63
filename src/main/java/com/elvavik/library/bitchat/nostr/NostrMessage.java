/*
 * Turns a relay frame, already read into a Gson JsonArray, into one of five immutable value
 * classes that callers can tell apart with instanceof. Parser.parse reads element 0 as the type
 * tag, checks the minimum array length for that tag, reads the positional fields, and passes an
 * event object to parseEvent, which passes its tags to parseTags. A short array, an unknown tag or
 * a value of the wrong JSON type ends as Unknown holding the array's JSON text, with no exception.
 * Parser has no fields, so the single static instance serves every caller.
 */
package com.elvavik.library.bitchat.nostr;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.NostrEvent;

/**
 * Parsed representation of a message received from a NOSTR relay.
 * The wire format is a JSON array whose first element names the message type:
 * <pre>
 *   ["EVENT",   &lt;subscriptionId&gt;, &lt;event&gt;]
 *   ["EOSE",    &lt;subscriptionId&gt;]
 *   ["OK",      &lt;eventId&gt;, &lt;accepted&gt;, &lt;message&gt;]
 *   ["NOTICE",  &lt;message&gt;]
 * </pre>
 *
 * Anything not recognised (unknown types, malformed frames) is captured as
 * {@link Unknown} so callers can decide how to handle it without exceptions.
 */
public abstract class NostrMessage {

    public NostrMessage() {}

    /**
     * Carries one event delivered for a subscription; equality compares the subscription id and
     * defers to NostrEvent.equals for the event.
     */
    public static final class Event extends NostrMessage {
        @NonNull public final String subscriptionId;
        @NonNull public final NostrEvent event;

        public Event(@NonNull String subscriptionId, @NonNull NostrEvent event) {
            this.subscriptionId = subscriptionId;
            this.event = event;
        }

        @NonNull public String getSubscriptionId() { return subscriptionId; }
        @NonNull public NostrEvent getEvent() { return event; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Event)) {
                return false;
            }
            Event other = (Event) o;
            return Objects.equals(subscriptionId, other.subscriptionId) && Objects.equals(event, other.event);
        }

        @Override
        public int hashCode() {
            // Combines both hashes with the multiplier 31 over the same two fields that equals
            // compares; both fields are dereferenced directly, relying on the non-null contract.
            return subscriptionId.hashCode() * 31 + event.hashCode();
        }

        @Override
        public String toString() {
            return "Event(subscriptionId=" + subscriptionId + ", event=" + event + ")";
        }
    }

    /** A relay has finished sending backfill for a subscription. */
    public static final class EndOfStoredEvents extends NostrMessage {
        @NonNull public final String subscriptionId;

        public EndOfStoredEvents(@NonNull String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        @NonNull public String getSubscriptionId() { return subscriptionId; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof EndOfStoredEvents)) {
                return false;
            }
            EndOfStoredEvents other = (EndOfStoredEvents) o;
            return Objects.equals(subscriptionId, other.subscriptionId);
        }

        @Override
        public int hashCode() {
            return subscriptionId.hashCode();
        }

        @Override
        public String toString() {
            return "EndOfStoredEvents(subscriptionId=" + subscriptionId + ")";
        }
    }

    /** Acknowledgement from the relay for a published event. */
    public static final class Ok extends NostrMessage {
        /**
         * Holds the relay's answer to a publish; message is null when the parser saw a
         * three-element frame, and accepted comes straight from the third element.
         */
        @NonNull public final String eventId;
        public final boolean accepted;
        @Nullable public final String message;

        public Ok(@NonNull String eventId, boolean accepted, @Nullable String message) {
            this.eventId = eventId;
            this.accepted = accepted;
            this.message = message;
        }

        @NonNull public String getEventId() { return eventId; }
        public boolean isAccepted() { return accepted; }
        @Nullable public String getMessage() { return message; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Ok)) {
                return false;
            }
            Ok other = (Ok) o;
            return Objects.equals(eventId, other.eventId)
                    && accepted == other.accepted
                    && Objects.equals(message, other.message);
        }

        @Override
        public int hashCode() {
            // Example: accepted true contributes Boolean.hashCode(true) = 1231, so the result is
            // (eventId hash * 31 + 1231) * 31 plus the message hash, or plus 0 when message is
            // null.
            int result = (eventId.hashCode() * 31 + Boolean.hashCode(accepted)) * 31;
            return result + (message == null ? 0 : message.hashCode());
        }

        @Override
        public String toString() {
            return "Ok(eventId=" + eventId + ", accepted=" + accepted + ", message=" + message + ")";
        }
    }

    /**
     * Holds the text of a NOTICE frame; unlike Ok, its message is required, and the parser never
     * builds one with null.
     */
    public static final class Notice extends NostrMessage {
        @NonNull public final String message;

        public Notice(@NonNull String message) {
            this.message = message;
        }

        @NonNull public String getMessage() { return message; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Notice)) {
                return false;
            }
            Notice other = (Notice) o;
            return Objects.equals(message, other.message);
        }

        @Override
        public int hashCode() {
            return message.hashCode();
        }

        @Override
        public String toString() {
            return "Notice(message=" + message + ")";
        }
    }

    /**
     * Holds the whole frame re-serialised by JsonArray.toString, so two rejected frames with the
     * same JSON text compare equal.
     */
    public static final class Unknown extends NostrMessage {
        @NonNull public final String raw;

        public Unknown(@NonNull String raw) {
            this.raw = raw;
        }

        @NonNull public String getRaw() { return raw; }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Unknown)) {
                return false;
            }
            Unknown other = (Unknown) o;
            return Objects.equals(raw, other.raw);
        }

        @Override
        public int hashCode() {
            return raw.hashCode();
        }

        @Override
        public String toString() {
            return "Unknown(raw=" + raw + ")";
        }
    }

    /**
     * Parser keeps no state, so this one shared instance can be reused rather than creating new
     * parsers.
     */
    public static final Parser parser = new Parser();

    public static final class Parser {

        /**
         * Parses a relay message array.
         * Never throws; malformed input is reported as {@link Unknown}.
         */
        @NonNull
        public final NostrMessage parse(@NonNull JsonArray arr) {
            try {
                // An empty array makes get(0) throw, and a JSON null or object tag throws here,
                // both ending as Unknown in the catch; a number tag is read as its text and
                // matches no case.
                String type = arr.get(0).getAsString();
                switch (type) {
                    case "EVENT":
                        // Elements past the third are ignored; a short EVENT frame leaves the
                        // switch and becomes Unknown instead of throwing.
                        if (arr.size() >= 3) {
                            String id = arr.get(1).getAsString();
                            JsonObject obj = arr.get(2).getAsJsonObject();
                            NostrEvent ev = parseEvent(obj);
                            return new Event(Objects.requireNonNull(id), ev);
                        }
                        break;
                    case "EOSE":
                        if (arr.size() >= 2) {
                            String subId = arr.get(1).getAsString();
                            return new EndOfStoredEvents(Objects.requireNonNull(subId));
                        }
                        break;
                    case "OK":
                        if (arr.size() >= 3) {
                            String eventId = arr.get(1).getAsString();
                            boolean accepted = arr.get(2).getAsBoolean();
                            // The fourth element is optional: a three-element OK yields a null
                            // message, but a fourth element that is JSON null or an object throws
                            // and turns the whole frame into Unknown.
                            String msg = arr.size() >= 4 ? arr.get(3).getAsString() : null;
                            return new Ok(Objects.requireNonNull(eventId), accepted, msg);
                        }
                        break;
                    case "NOTICE":
                        if (arr.size() >= 2) {
                            String msg = arr.get(1).getAsString();
                            return new Notice(Objects.requireNonNull(msg));
                        }
                        break;
                }
                // Reached for unrecognised tags and for recognised tags with too few elements.
                return new Unknown(Objects.requireNonNull(arr.toString()));
            } catch (Exception e) {
                // Catches every failure in this method, including those from parseEvent and
                // parseTags' callers, so the result is Unknown instead of an exception.
                return new Unknown(Objects.requireNonNull(arr.toString()));
            }
        }

        @NonNull
        public final NostrEvent parseEvent(@NonNull JsonObject obj) {
            // Each field is optional: a missing key gives an empty string or 0, but a key present
            // with JSON null, an array or an object throws, which parse turns into Unknown for the
            // whole frame.
            String id = obj.get("id") != null ? obj.get("id").getAsString() : "";
            String pubkey = obj.get("pubkey") != null ? obj.get("pubkey").getAsString() : "";
            int createdAt = obj.get("created_at") != null ? obj.get("created_at").getAsInt() : 0;
            int kind = obj.get("kind") != null ? obj.get("kind").getAsInt() : 0;
            List<List<String>> tags = parseTags(obj.get("tags") != null ? obj.get("tags").getAsJsonArray() : null);
            String content = obj.get("content") != null ? obj.get("content").getAsString() : "";
            // Unlike the other fields, a missing sig gives null rather than an empty string, so
            // NostrEvent receives null for unsigned events.
            String sig = obj.get("sig") != null ? obj.get("sig").getAsString() : null;
            return new NostrEvent(id, pubkey, createdAt, kind, tags, content, sig);
        }

        @NonNull
        public final List<List<String>> parseTags(@Nullable JsonArray tagsArr) {
            // The absent and failing paths return the immutable Collections.emptyList, while the
            // success path returns a mutable ArrayList, so callers must not assume either.
            if (tagsArr == null) return Collections.emptyList();
            try {
                List<List<String>> out = new java.util.ArrayList<>(tagsArr.size());
                for (JsonElement outer : tagsArr) {
                    // A tag entry that is not an array becomes an empty inner list, keeping the
                    // positions of the other tags; for example [["e","x"], 7] yields [["e","x"],
                    // []].
                    if (!outer.isJsonArray()) { out.add(Collections.emptyList()); continue; }
                    JsonArray inner = outer.getAsJsonArray();
                    List<String> tag = new java.util.ArrayList<>(inner.size());
                    // Numbers and booleans inside a tag are kept as their text, so ["p", 5] gives
                    // ["p", "5"]; a nested array, object or JSON null throws, and the catch below
                    // drops every tag.
                    for (JsonElement el : inner) tag.add(el.getAsString());
                    out.add(tag);
                }
                return out;
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }
    }
}
