/*
 * Takes URL field pairs and, once at construction, copies each pair's first and second values into
 * two parallel string lists. Index i in either list matches items.get(i). The getters return the
 * stored lists themselves, so changes made by a caller are seen by every later call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class UrlPairList {
    public final List<FeedPair<UrlField, UrlField>> items;
    public final List<String> firstValues;
    public final List<String> secondValues;

    public UrlPairList(List<FeedPair<UrlField, UrlField>> items) {
        this.items = items;
        // Both lists are sized to the pair count up front, so an empty input gives two empty
        // lists.
        firstValues = new ArrayList<>(items.size());
        secondValues = new ArrayList<>(items.size());
        for (int i = 0; i < items.size(); i++) {
            firstValues.add(items.get(i).getFirst().getValue());
            secondValues.add(items.get(i).getSecond().getValue());
        }
    }

    public List<String> getFirstValues() {
        return firstValues;
    }

    public List<String> getSecondValues() {
        return secondValues;
    }

    public List<FeedPair<UrlField, UrlField>> getItems() {
        return items;
    }
}
