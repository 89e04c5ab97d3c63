package com.elvavik.library.search.grid;

/**
 * Holds the same class name string as SearchGridViewModelClassName, kept separately.
 */
public abstract class SearchGridViewModelName {
  public static String CLASS_NAME = "com.elvavik.library.search.grid.SearchGridFragment$c";
}
