package unnamed;

/**
 * A click target that opens in a web view.
 */
public interface WebViewTarget extends ClickTarget {
}
