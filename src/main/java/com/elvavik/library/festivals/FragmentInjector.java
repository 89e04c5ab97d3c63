/*
 * Assigns the view-model factory straight into the fragment's field during injection.
 */
package com.elvavik.library.festivals;

public abstract class FragmentInjector {

    public static void injectViewModelFactory(FestivalDetailsFragment fragment, FestivalViewModel.Factory factory) {
        fragment.festivalViewModelFactory = factory;
    }
}
