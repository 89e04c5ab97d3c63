/*
 * Identifies a playback owner by a type tag and a number, with the text form "bit:type:number". An
 * owner is built either from its parts or from a string that is parsed lazily on first access.
 * toString builds and caches the text form, and equals and hashCode compare that form, so built
 * and parsed owners with the same content are equal.
 */
package unnamed;

import java.util.Objects;

public class PlaybackOwner {

    /**
     * NONE has number -1 and an empty type, so its text form is "bit::-1".
     */
    public static final PlaybackOwner NONE = new PlaybackOwner(-1, "");

    private static final String PREFIX = "bit:";
    private static final String SEPARATOR = ":";

    private static final String TYPE_AUDIO = "a";
    private static final String TYPE_PLAYER = "p";
    private static final String TYPE_MEDIA = "media";

    public String type;
    public int number;
    public String serialized;

    public PlaybackOwner(int number, String type) {
        this.number = number;
        this.type = type;
    }

    /**
     * With parse false, splitting is deferred until getType or getNumber first runs.
     */
    public PlaybackOwner(String serialized, boolean parse) {
        this.serialized = serialized;
        if (parse) {
            parseSerialized();
        }
    }

    public static PlaybackOwner of(int number, String type) {
        return new PlaybackOwner(number, type);
    }

    public static PlaybackOwner ofAudio(int audioId) {
        return of(audioId, TYPE_AUDIO);
    }

    public static PlaybackOwner ofPlayer(int playerId) {
        return of(playerId, TYPE_PLAYER);
    }

    public static PlaybackOwner ofMedia(int mediaId) {
        return of(mediaId, TYPE_MEDIA);
    }

    /**
     * A valid string splits into exactly three parts starting with "bit"; "bit:a:7" gives
     * ["bit","a","7"].
     */
    public static boolean isValid(String[] componentsIncludingPrefix) {
        return componentsIncludingPrefix.length == 3 && componentsIncludingPrefix[0].equals("bit");
    }

    /**
     * Only thrown exceptions fall back to NONE, for example a NumberFormatException from
     * "bit:a:x". A wrong part count is only reported by parseSerialized, so the returned owner
     * keeps a null type and getType later throws NullPointerException.
     */
    public static PlaybackOwner parse(String serialized) {
        try {
            return new PlaybackOwner(serialized, true);
        } catch (Exception e) {
            return PlaybackOwner.NONE;
        }
    }

    public boolean isAudio(int audioId) {
        return matches(TYPE_AUDIO, audioId);
    }

    /**
     * Number is compared first, then type; getType throws if the type never resolved.
     */
    public boolean matches(String type, int number) {
        return this.getNumber() == number && this.getType().equals(type);
    }

    public boolean isPlayer(int playerId) {
        return matches(TYPE_PLAYER, playerId);
    }

    public boolean isMedia(int mediaId) {
        return matches(TYPE_MEDIA, mediaId);
    }

    public int getAudioIdOr(int defaultAudioId) {
        return getNumberOr(TYPE_AUDIO, defaultAudioId);
    }

    public int getMediaOr(int defaultMediaId) {
        return getNumberOr(TYPE_MEDIA, defaultMediaId);
    }

    /**
     * Example: for "bit:a:7", getAudioIdOr(0) returns 7 and getMediaOr(0) returns 0.
     */
    public final int getNumberOr(String type, int defaultNumber) {
        if (this.getType().equals(type)) {
            return getNumber();
        }
        return defaultNumber;
    }

    public int getNumber() {
        parseSerialized();
        return number;
    }

    public String getType() {
        parseSerialized();
        return Objects.requireNonNull(type);
    }

    public final void parseSerialized() {
        // Returns at once once a type is known, so owners built from parts never parse and parsing
        // happens at most once.
        if (this.type != null) {
            return;
        }
        if (this.serialized == null) {
            return;
        }

        // split drops trailing empty strings, so "bit:a:" yields two parts and is rejected.
        String[] components = this.serialized.split(SEPARATOR);
        if (PlaybackOwner.isValid(components)) {
            this.type = components[1];
            this.number = Integer.parseInt(components[2]);
        } else {
            ErrorReporter.report("Unrecognized PlaybackOwner ", this.serialized);
        }

    }

    @Override
    public String toString() {
        // The text form is built once and reused; owners parsed from a string return that string
        // as given.
        if (this.serialized == null) {
            this.serialized = PREFIX + this.getType() + SEPARATOR + this.getNumber();
        }
        return this.serialized;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        PlaybackOwner owner = (PlaybackOwner) obj;
        // Equality compares text forms, so ofAudio(7) equals parse("bit:a:7"); hashCode uses the
        // same string, which keeps the two consistent.
        return this.toString().equals(owner.toString());
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

}
