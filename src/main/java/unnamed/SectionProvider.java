package unnamed;

import java.util.Map;

/**
 * The renderers of a section list, keyed by the hundred of the item type code that each draws; it
 * is told which adapter it serves and the list's width once laid out.
 */
public interface SectionProvider {
    Map<Integer, SearchSectionRenderer> getSections();

    void attach(SearchSectionAdapter adapter);

    void setWidth(int width);
}
