/*
 * An abstract value type for a name, email, token, expiry time and URL. Instances are made through
 * a builder whose concrete class is SettingsSnapshotImpl.Builder. DEFAULT_OPTIONS holds a
 * SnapshotEncoder configured once with SnapshotEncoding.CONFIG when the class is initialized.
 */
package unnamed;

public abstract class SettingsSnapshot {
    public static final SnapshotEncoder DEFAULT_OPTIONS = new SnapshotEncoderBuilder().configure(SnapshotEncoding.CONFIG).build();

    public abstract String getName();

    public abstract String getEmail();

    public abstract String getToken();

    public abstract long getExpiresAt();

    public abstract  String getUrl();

    public static SettingsSnapshot.Builder builder() {
        return new SettingsSnapshotImpl.Builder();
    }

    public abstract static class Builder {

        public abstract SettingsSnapshot build();

        public abstract Builder setName(String name);

        public abstract Builder setEmail(String email);

        public abstract Builder setToken(String token);

        public abstract Builder setExpiresAt(long expiresAt);

        public abstract Builder setUrl(String url);
    }
}
