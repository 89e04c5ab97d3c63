package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * An adapter that says how many grid spans each of its rows takes.
 */
public interface SpanLookupProvider {
    GridLayoutManager.SpanSizeLookup getSpanSizeLookup();
}
