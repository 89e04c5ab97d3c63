/*
 * Builds a SearchSectionAdapter around a newly created SearchPresenter. The presenter is wired to
 * the given search source, event and festival presenters, results adapter and listener, and to new
 * item factory and mapper instances.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;

import org.jetbrains.annotations.NotNull;

public final class PresenterFactory2 {
    @NotNull
    public final SearchSectionAdapter createPresenter(@NotNull BaseActivity baseActivity,
                                             @NotNull SearchSource searchSource,
                                             @NotNull EventPresenter EventPresenter,
                                             @NotNull FestivalPresenter FestivalPresenter,
                                             @NotNull SearchResultsAdapter SearchResultsAdapter,
                                             @NotNull SearchListener searchListener,
                                             @NotNull SectionCallback sectionCallback) {
        // 96 and 1 are default-argument masks, followed by the default-constructor marker
        SearchPresenter presenter = new SearchPresenter(searchSource, EventPresenter, FestivalPresenter, SearchResultsAdapter, searchListener, null, null, new SearchItemFactory(), new SearchItemMapper(), null, 96, null);
        // The presenter gets the activity's screen size before it is wrapped, so it has the value
        // when the adapter first uses it.
        int width = baseActivity.getScreenSize().x;
        presenter.setScreenWidth(width);
        UnitValue unit = UnitValue.INSTANCE;
        // The adapter receives the configured presenter together with the section callback.
        return new SearchSectionAdapter(0, presenter, sectionCallback, 1, null);
    }
}
