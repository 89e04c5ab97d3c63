package unnamed;

/**
 * An artist that a music source reported: the provider's id for it and its name.
 */
public class ArtistItem {
    private final String id;
    private final String name;

    public ArtistItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
