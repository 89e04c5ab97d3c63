package unnamed;

/**
 * The Google Maps key that static map image URLs carry. Empty unless a build sets one; without a
 * key the map service answers with an error image.
 */
public final class MapsConfig {
    public static String apiKey = "";

    private MapsConfig() {
    }
}
