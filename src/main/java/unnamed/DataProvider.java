package unnamed;

/**
 * Gives its callers three DataFlow sources plus one current value.
 */
public interface DataProvider {
    DataFlow getPrimaryFlow();
    DataFlow getSecondaryFlow();
    DataFlow getTertiaryFlow();

    Object getValue();
}
