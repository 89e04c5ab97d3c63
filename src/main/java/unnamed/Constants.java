package unnamed;

/**
 * Fixed values the app hands to outside services.
 */
public final class Constants {

    /** The app's client id at Spotify's sign-in service, which the login request names. */
    public static final String SPOTIFY_CLIENT_ID = "elvavik-android";

    private Constants() {
    }
}
