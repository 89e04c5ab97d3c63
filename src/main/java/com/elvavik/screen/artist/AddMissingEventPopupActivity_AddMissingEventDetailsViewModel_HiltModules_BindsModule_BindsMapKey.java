/*
 * Key holder whose create returns the AddMissingEventDetailsViewModel class object; the private
 * constructor prevents instances, and the className field only names the type.
 */
package com.elvavik.screen.artist;

public final class AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_HiltModules_BindsModule_BindsMapKey {
    AddMissingEventPopupActivity.AddMissingEventDetailsViewModel className;

    private AddMissingEventPopupActivity_AddMissingEventDetailsViewModel_HiltModules_BindsModule_BindsMapKey() {
    }

    public static Class<?> create() {
        return AddMissingEventPopupActivity.AddMissingEventDetailsViewModel.class;
    }
}
