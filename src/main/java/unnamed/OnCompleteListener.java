package unnamed;

/**
 * Told when a screen's task ends, with whether it saved anything.
 */
public interface OnCompleteListener {
    void onComplete(boolean saved);
}
