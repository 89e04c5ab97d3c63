/*
 * Immutable three-part version whose ordering, equality and hash all rest on one packed integer
 * code computed in the constructor. Any component outside 0 to 255 makes construction throw
 * IllegalArgumentException.
 */
package unnamed;

public final class Version implements Comparable {
    public final int major;
    public final int minor;
    public final int patch;
    public final int code;
    public static final Companion COMPANION = new Companion((DefaultConstructorMarker)null);
    public static final Version ZERO = Versions.zero();

    // Packs the three components into one comparable number, one byte each.
    public final int encode(int major, int minor, int patch) {
        // Each failed bound check throws the same message, which names all three components.
        if (major >= 0 && major < 256) {
            if (minor >= 0 && minor < 256) {
                if (patch >= 0 && patch < 256) {
                    // For example, 1.2.3 packs to 65536 + 512 + 3 = 66051; distinct in-range
                    // versions always get distinct codes.
                    return (major << 16) + (minor << 8) + patch;
                } else {
                    String message = "Version components are out of range: " + major + "." + minor + "." + patch;
                    throw new IllegalArgumentException(message.toString());
                }
            } else {
                String message = "Version components are out of range: " + major + "." + minor + "." + patch;
                throw new IllegalArgumentException(message.toString());
            }
        } else {
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException(message.toString());
        }
    }

    public Version(int major, int minor, int patch) {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.code = this.encode(major, minor, patch);
    }

    public int compareToVersion(Version other) {
        // Codes lie between 0 and 16777215, so the subtraction cannot overflow and its sign gives
        // the order.
        return this.code - other.code;
    }

    @Override
    public int compareTo(Object other) {
        // The cast throws ClassCastException for any argument that is not a Version.
        return this.compareToVersion((Version)other);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            Version version = other instanceof Version ? (Version)other : null;
            // Comparing codes alone is the same as comparing all three parts, because packing is
            // one-to-one within range.
            return version != null ? this.code == version.code : false;
        }
    }

    @Override
    public int hashCode() {
        // Using the code as the hash keeps hashCode consistent with equals.
        return this.code;
    }

    @Override
    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
