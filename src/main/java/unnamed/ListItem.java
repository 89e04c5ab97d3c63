package unnamed;

/**
 * An item of a typed list: the type picks the row's view.
 */
public interface ListItem {
    int getType();
}
