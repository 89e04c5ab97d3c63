package unnamed;

/**
 * Hears the value that the user picked (for example a ticket quantity).
 */
public interface OnValueChangedListener {
    void onChanged(Object value);
}
