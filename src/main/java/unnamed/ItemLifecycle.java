package unnamed;

/**
 * A list row that is told when its view is attached to or detached from the window.
 */
public interface ItemLifecycle {
    void onViewAttached();

    void onViewDetached();
}
