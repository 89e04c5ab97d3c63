/*
 * Same key-name and field-type pairing as the binds key, here for the key module's provide entry.
 */
package com.elvavik.screen.settings.profile;

public final class EditProfileViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.elvavik.screen.settings.profile.EditProfileViewModel";

  static EditProfileViewModel keepFieldType;
}
