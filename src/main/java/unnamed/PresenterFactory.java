/*
 * Builds a new SearchSectionAdapter on each call, configured with a content binder, a style spec,
 * a start-aligned layout spec and a click binder built on the given ItemCallback.
 */
package unnamed;

import android.view.Gravity;

public final class PresenterFactory {

  public final SearchSectionAdapter createPresenter(ItemCallback callback) {
    return new SearchSectionAdapter(
        0,
        new AdapterConfig(
            null,
            new ContentBinder(),
            null,
            null,
            null,
            new StyleSpec(),
            null,
            new ClickBinder(callback),
            new LayoutSpec(true, Gravity.START),
            null,
            605,
            null
        ),
        null,
        5,
        null
    );
  }
}
