/*
 * Converts a city search response into a list of SearchLocationFilter, one per AutocompleteCity in
 * the same order; CitySearchViewModel uses INSTANCE as the map step after the network call.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.elvavik.library.core.model.AutocompleteCity;
import com.elvavik.library.core.model.CitiesSearchResponse;
import com.elvavik.library.core.model.SearchLocationFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CitiesResponseMapper implements Function2 {
    @NonNull
    public static final CitiesResponseMapper INSTANCE = new CitiesResponseMapper();

    @NonNull
    public final List mapToFilters(@NonNull CitiesSearchResponse response) {
        response.getClass();
        Iterable results = response.getResults();
        results.getClass();

        // Presizes the list from the results' size, using 10 when the size can't be read from the
        // iterable.
        Collection<SearchLocationFilter> destination = new ArrayList(CollectionSizes.collectionSizeOrDefault(results, 10));
        Iterator iterator = results.iterator();

        while(iterator.hasNext()) {
            Object next = iterator.next();
            AutocompleteCity city = (AutocompleteCity)next;
            destination.add(SearchLocationFilter.create(city, 4));
        }
        return (List)destination;
    }

    /**
     * Entry point used as a mapping function; any argument that is not a CitiesSearchResponse
     * fails with ClassCastException.
     */
    @Override
    public Object apply(Object response) {
        return this.mapToFilters((CitiesSearchResponse)response);
    }
}
