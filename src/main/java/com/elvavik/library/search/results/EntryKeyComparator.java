/*
 * Orders map entries by their Integer keys, smallest first, using Kotlin's compareValues; refresh
 * uses it to sort sections back into index order.
 */
package com.elvavik.library.search.results;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

public final class EntryKeyComparator implements Comparator {
    @Override
    public final int compare(Object t1, Object t2) {
        return ComparisonsKt.compareValues((Integer) ((Map.Entry) t1).getKey(), (Integer) ((Map.Entry) t2).getKey());
    }
}
