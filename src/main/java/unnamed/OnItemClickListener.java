package unnamed;

/**
 * Told which item of a list or pager the user clicked, by its position.
 */
public interface OnItemClickListener {
    void onClick(int position);

    default void openWebView(WebViewTarget target) {
        ActionDispatcher.dispatch(this, target);
    }
}
