/*
 * Interface for an item with a label and with availability, checked and enabled states, which can
 * be switched active or inactive.
 */
package unnamed;

public interface Toggleable {
    String getLabel();

    boolean isAvailable();

    boolean isChecked();

    boolean isEnabled();

    void setActive(boolean active);
}
