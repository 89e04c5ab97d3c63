/*
 * Names the view model by its binary class name, with $ before the nested class, as a string key.
 */
package com.elvavik.screen.artist;

public final class AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
    static AddMissingEventPopupActivity.AddMissingEventDetailsViewModel keepFieldType;

    public static String lazyClassKeyName = "com.elvavik.screen.artist.AddMissingEventPopupActivity$AddMissingEventDetailsViewModel";
}
