package com.elvavik.library.search.grid;

/**
 * Feature switch for the search grid; isEnabled() always returns true.
 */
public abstract class SearchGridFeatures {
    public static boolean isEnabled() {
        return true;
    }
}
